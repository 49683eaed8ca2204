/*
 * Holds the feed items and binds one page per item. Each bind gives the holder a fresh Voice and
 * wires the three voice-state views to one AudioPlayClickListener. Downloads and playback report
 * back through Voice's callbacks, which switch the state views and call onVoiceStopped.
 * pausedForVoice and resumeVideoAfterVoice live on the adapter and are shared by all pages, and
 * prepareVoicePlay resets them before a clip starts. Share, comment and title taps go to the
 * listeners set on the adapter, and each does nothing while its listener is null.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayerListener;
import com.dormevio.zhiyue.android.view.coupon.VoiceDownloadTask;
import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the vertical video screen, one per video item: its VideoDetailView, the images of
 * its article, and its voice clip with the play state.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ItemHolder> {

    /**
     * Receives the share and comment taps of any page.
     */
    interface ActionListener {
        void onShare();

        void onComment();
    }

    /**
     * Receives the index of the page whose title was tapped.
     */
    interface ItemListener {
        void onVideoClicked(int position);
    }

    final Activity activity;
    /**
     * A single player listener shared by every page of the adapter.
     */
    final AudioPlayerListener audioPlayers = new AudioPlayerListener();
    /**
     * Never null: setData swaps null for an empty list, so getItemCount and onBindViewHolder need
     * no null check.
     */
    List<MixFeedItemBvo> items = new ArrayList<MixFeedItemBvo>();
    ActionListener videoAct;
    ItemListener itemListener;
    /**
     * A voice clip paused the video, and whether the video goes on once the clip stops.
     */
    boolean pausedForVoice;
    boolean resumeVideoAfterVoice;

    VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    void setData(List<MixFeedItemBvo> items) {
        this.items = items == null ? new ArrayList<MixFeedItemBvo>() : items;
        // Rebinds every page.
        notifyDataSetChanged();
    }

    void setVideoAct(ActionListener videoAct) {
        this.videoAct = videoAct;
    }

    void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * A new clip is about to play: what an earlier clip did to the video no longer counts.
     */
    void prepareVoicePlay() {
        pausedForVoice = false;
        resumeVideoAfterVoice = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * A voice clip: its local file or server id, and the path that plays.
     */
    static class Voice {
        String audioFile;
        String remoteVoice;
        String playingPath;
        /**
         * Set when a download fails or returns no path, and never cleared here; the fresh Voice
         * made on each bind starts it as false.
         */
        boolean downloadDisabled;
        /**
         * Lets the callbacks switch this page's views and reach onVoiceStopped.
         */
        ItemHolder holder;

        VoiceUploadTask.AudioPrepareCallback playCallback() {
            return new VoiceUploadTask.AudioPrepareCallback() {
                @Override
                public void onCompleted() {
                    // Completion, an error and a failed start all end the same way: the idle view
                    // shows and a video the clip paused may resume.
                    holder.setVoiceStatus(0);
                    holder.onVoiceStopped();
                }

                @Override
                public void onError(String error) {
                    onCompleted();
                }

                @Override
                public void onStarted(String error) {
                    // A non-null argument means the clip failed to start.
                    if (error != null) {
                        onCompleted();
                    }
                }
            };
        }

        VoiceDownloadTask.Callback downloadCallback() {
            return new VoiceDownloadTask.Callback() {
                @Override
                public void onDownloaded(Exception e, String path) {
                    // A failed download, or one with no path, marks the clip undownloadable and
                    // returns the page to idle.
                    if (e != null || path == null) {
                        downloadDisabled = true;
                        holder.setVoiceStatus(0);
                        holder.onVoiceStopped();
                        return;
                    }
                    audioFile = path;
                    holder.setVoiceStatus(0);
                    // The local file is stored before the simulated tap, so the same click path
                    // now plays it.
                    holder.voiceIdleView.performClick();
                }
            };
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final VideoAdapter outer = VideoAdapter.this;
        final VideoDetailView detailView;
        final LinearLayout imagesView;
        final View voiceIdleView;
        final View voicePlayingView;
        final View voicePausedView;
        Voice voice;

        ItemHolder(View itemView) {
            super(itemView);
            detailView = (VideoDetailView) itemView.findViewById(R.id.item_video_player);
            imagesView = (LinearLayout) itemView.findViewById(R.id.vdv_images);
            voiceIdleView = itemView.findViewById(R.id.vdv_voice_idle);
            voicePlayingView = itemView.findViewById(R.id.vdv_voice_playing);
            voicePausedView = itemView.findViewById(R.id.vdv_voice_paused);
        }

        void bind(MixFeedItemBvo item, final int position) {
            detailView.bind(item);
            // A new Voice per bind, so a reused holder never carries the previous item's clip
            // state.
            voice = new Voice();
            voice.holder = this;
            // One listener serves all three state views, whichever of them is visible.
            AudioPlayClickListener voiceClick = new AudioPlayClickListener(this);
            voiceIdleView.setOnClickListener(voiceClick);
            voicePlayingView.setOnClickListener(voiceClick);
            voicePausedView.setOnClickListener(voiceClick);
            setVoiceStatus(0);
            ((View) voiceIdleView.getParent()).setVisibility(voice.remoteVoice == null && voice.audioFile == null
                    ? View.GONE : View.VISIBLE);
            bindImages(item);
            detailView.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before setVideoAct has been called does nothing.
                    if (videoAct != null) {
                        videoAct.onShare();
                    }
                }
            });
            detailView.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoAct != null) {
                        videoAct.onComment();
                    }
                }
            });
            detailView.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Reports the position this page had when it was bound.
                        itemListener.onVideoClicked(position);
                    }
                }
            });
        }

        /**
         * The first three images of the article; a tap opens the viewer at it, the count opens
         * them all.
         */
        void bindImages(MixFeedItemBvo item) {
            imagesView.removeAllViews();
            // Items with no subject or no article get no images.
            ArticleBvo article = item.getSubject() == null ? null : item.getSubject().getArticleBvo();
            List<String> urls = new ArrayList<String>();
            if (article != null && article.getImages() != null) {
                for (ImageInfo image : article.getImages()) {
                    urls.add(ApiConfig.getImageUrl(image.getImageId()));
                }
            }
            // With five images, three 120×120-pixel thumbnails are added, followed by a "+2" label
            // that opens all five.
            for (int i = 0; i < urls.size() && i < 3; i++) {
                android.widget.ImageView thumb = new android.widget.ImageView(activity);
                com.dormevio.zhiyue.android.image.ImageLoaderHolder.getImageLoader().displayImage(urls.get(i), thumb);
                // Each thumbnail gets the full URL list and its own index.
                thumb.setOnClickListener(new OpenImageAtIndexClickListener(this, urls, i));
                imagesView.addView(thumb, new LinearLayout.LayoutParams(120, 120));
            }
            if (urls.size() > 3) {
                TextView more = new TextView(activity);
                more.setText("+" + (urls.size() - 3));
                more.setOnClickListener(new OpenImageListClickListener(this, urls));
                imagesView.addView(more);
            }
        }

        /**
         * 0 idle, 1 downloading, 2 playing, 3 paused.
         */
        void setVoiceStatus(int status) {
            // Status 1 shows the same view as 0, so exactly one view is visible for 0 to 3, and
            // any other value hides all three.
            voiceIdleView.setVisibility(status == 0 || status == 1 ? View.VISIBLE : View.GONE);
            voicePlayingView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
            voicePausedView.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        }

        /**
         * The clip stopped: a video that it paused plays again.
         */
        void onVoiceStopped() {
            // Both flags must be set; only pausedForVoice is cleared here, while
            // resumeVideoAfterVoice stays until prepareVoicePlay.
            if (pausedForVoice && resumeVideoAfterVoice) {
                pausedForVoice = false;
                // The play call depends on the hosting screen; with any other activity nothing
                // resumes, though the flag is already cleared.
                if (activity instanceof VideoListShowActivity) {
                    ((VideoListShowActivity) activity).playVideo(true);
                } else if (activity instanceof VideoDetailActivity) {
                    ((VideoDetailActivity) activity).playVideo();
                }
            }
        }
    }
}
