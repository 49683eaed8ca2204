/*
 * Adapts the caller's comment list to a ListView, keeping one CommentViewHolder per recycled row
 * view in its tag. bind() resets every view and per-comment listener for the row's current
 * comment, since views are reused. Each holder keeps a Voice for its recording, and the download
 * and playback callbacks act only while the holder still points at that same Voice, so a reused
 * row is not changed by a stale callback. LikeCallback writes a like result into the comment and
 * its views, then redraws the list. All rows share one AudioPlayerListener for their playback
 * tasks.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayerListener;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;
import com.dormevio.zhiyue.android.view.coupon.VoiceDownloadTask;
import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an article's comments: the author, the text, the images or the voice recording, the
 * likes and the reply button. A tap on a row opens its menu (reply, copy, like, report or
 * delete).
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Hears a finger go down on a row.
     */
    public interface TouchDownListener {
        void onTouchDown();
    }

    /**
     * The most thumbnails in a row; for example, five images give three thumbnails and "+2".
     */
    static final int THUMBNAILS = 3;

    final Activity activity;
    /**
     * The caller's list, not a copy, so getCount follows whatever the caller adds or clears.
     */
    final List<ArticleComment> comments;
    final ZhiyueModel zhiyueModel;
    final String areaId;
    /**
     * One per adapter, handed to every VoiceUploadTask the rows start.
     */
    final AudioPlayerListener audioPlayers = new AudioPlayerListener();
    CommentItemHolder.CommentReplyCallback replyListener;
    CommentItemHolder.CommentDeleteCallback deleteListener;
    TouchDownListener listener;

    public CommentAdapter(Activity activity, ZhiyueModel zhiyueModel, List<ArticleComment> comments, String areaId) {
        this.activity = activity;
        this.zhiyueModel = zhiyueModel;
        this.comments = comments;
        this.areaId = areaId;
    }

    public void setReplyListener(CommentItemHolder.CommentReplyCallback replyListener) {
        this.replyListener = replyListener;
    }

    public void setDeleteListener(CommentItemHolder.CommentDeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public ArticleComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A new row view gets its holder as its tag; a reused one gives back the holder made for
        // it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.comment_item, parent, false);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Bound every time, because a reused view still shows its previous comment.
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * The views of one row.
     */
    public class CommentViewHolder {
        /**
         * Lets the listener classes given this holder reach the adapter.
         */
        final CommentAdapter adapter = CommentAdapter.this;
        final View view;
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final View more;
        final View likeButton;
        final ImageView likeIcon;
        final TextView likeCount;
        final TextView likeText;
        final TextView likers;
        final View reply;
        final ImageView singleImage;
        final LinearLayout images;
        final TextView imagesMore;
        final View voiceLayout;
        final View playLayout;
        final View resumeLayout;
        final View pauseLayout;
        final TextView voiceLength;
        /**
         * Null while the bound comment has no recording.
         */
        Voice voice;

        CommentViewHolder(View view) {
            this.view = view;
            avatar = (ImageView) view.findViewById(R.id.comment_avatar);
            name = (TextView) view.findViewById(R.id.comment_name);
            text = (TextView) view.findViewById(R.id.comment_text);
            more = view.findViewById(R.id.comment_more);
            likeButton = view.findViewById(R.id.comment_like);
            likeIcon = (ImageView) view.findViewById(R.id.comment_like_icon);
            likeCount = (TextView) view.findViewById(R.id.comment_like_count);
            likeText = (TextView) view.findViewById(R.id.comment_like_text);
            likers = (TextView) view.findViewById(R.id.comment_likers);
            reply = view.findViewById(R.id.comment_reply);
            singleImage = (ImageView) view.findViewById(R.id.comment_image_single);
            images = (LinearLayout) view.findViewById(R.id.comment_images);
            imagesMore = (TextView) view.findViewById(R.id.comment_images_more);
            voiceLayout = view.findViewById(R.id.comment_voice);
            playLayout = view.findViewById(R.id.comment_voice_play);
            resumeLayout = view.findViewById(R.id.comment_voice_resume);
            pauseLayout = view.findViewById(R.id.comment_voice_pause);
            voiceLength = (TextView) view.findViewById(R.id.comment_voice_length);
            // These listeners are set once per view because they do not depend on the comment; the
            // ones in bind() do and are replaced on each bind.
            view.setOnTouchListener(new CommentTouchListener(CommentAdapter.this));
            text.setOnClickListener(new ViewClickDelegate(this));
            more.setOnClickListener(new ButtonClickDelegate(this));
            voiceLayout.setOnClickListener(new VoicePlayClickListener(this));
        }

        void bind(ArticleComment comment) {
            ImageLoaderHolder.getInstance().displayAvatar(comment.getUserImageId(), avatar);
            name.setText(comment.getUserName());
            text.setText(comment.getText());
            text.setVisibility(StringUtils.isBlank(comment.getText()) ? View.GONE : View.VISIBLE);
            CommentUserClickListener userClick = new CommentUserClickListener(this, comment);
            avatar.setOnClickListener(userClick);
            name.setOnClickListener(userClick);
            view.setOnClickListener(new CommentMenuClickListener(this, comment));
            reply.setOnClickListener(new CommentReplyClickListener(this, comment));

            // Any non-zero liked value counts as liked.
            likeButton.setSelected(comment.getLiked() != 0);
            // Re-enabled on each bind so a view reused from another comment does not keep that
            // comment's disabled like button.
            likeButton.setEnabled(true);
            likeButton.setClickable(true);
            likeCount.setText(String.valueOf(comment.getLikes()));
            likeText.setText(comment.getLiked() != 0 ? R.string.comment_liked : R.string.comment_like);
            likeButton.setOnClickListener(new CommentLikeClickListener(this, comment));
            // Hidden at zero likes, though its text is still set.
            likers.setVisibility(comment.getLikes() > 0 ? View.VISIBLE : View.GONE);
            likers.setText(activity.getString(R.string.comment_likers, comment.getLikes()));
            likers.setOnClickListener(new CommentAgreeClickListener(this, comment));

            bindImages(comment.getImages());

            // A blank voice hides the player and drops the Voice, so a later voice comment on this
            // view starts fresh.
            if (StringUtils.isBlank(comment.getVoice())) {
                voiceLayout.setVisibility(View.GONE);
                voice = null;
            } else {
                voiceLayout.setVisibility(View.VISIBLE);
                // The length is followed by a double quote, for example 12 becomes 12".
                voiceLength.setText(comment.getVoiceLength() + "\"");
                // The same URL keeps the Voice and its fetched file and leaves the shown state as
                // it was; a different URL makes a new Voice at state 0.
                if (voice == null || !comment.getVoice().equals(voice.voiceUrl)) {
                    voice = new Voice(comment.getVoice());
                    setPlayState(0);
                }
            }
        }

        /**
         * One image shows large; more show as up to three thumbnails and a count of the rest.
         */
        void bindImages(List<String> urls) {
            // Everything is cleared and hidden first, so a reused view shows none of the previous
            // comment's images.
            images.removeAllViews();
            singleImage.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
            imagesMore.setVisibility(View.GONE);
            if (urls == null || urls.isEmpty()) {
                return;
            }
            // Exactly one image uses the large view and opens the list viewer.
            if (urls.size() == 1) {
                singleImage.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(urls.get(0), singleImage);
                singleImage.setOnClickListener(new CommentImageListClickListener(this, urls));
                return;
            }
            images.setVisibility(View.VISIBLE);
            // The ImageHolder copy is shared by all thumbnails, each also given its index.
            ImageHolder imageHolder = new ImageHolder(urls);
            int size = activity.getResources().getDimensionPixelSize(R.dimen.comment_thumbnail);
            // Example: two images give two thumbnails, four give three.
            for (int i = 0; i < Math.min(THUMBNAILS, urls.size()); i++) {
                ImageView thumb = new ImageView(activity);
                thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHolder.getInstance().displayImage(urls.get(i), thumb);
                thumb.setOnClickListener(new CommentImageClickListener(imageHolder, i));
                images.addView(thumb);
            }
            // Example: five images show "+2"; three or fewer show no count.
            if (urls.size() > THUMBNAILS) {
                imagesMore.setVisibility(View.VISIBLE);
                imagesMore.setText("+" + (urls.size() - THUMBNAILS));
                imagesMore.setOnClickListener(new ImageListClickListener(this, urls, THUMBNAILS));
            }
        }

        /**
         * 0 ready to play, 1 fetching the recording, 2 playing (a tap pauses), 3 paused (a tap
         * goes on).
         */
        void setPlayState(int state) {
            // For states 0 to 3 exactly one layout shows, with 1 sharing the play layout of 0; any
            // other value hides all three.
            playLayout.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
            pauseLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            resumeLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        }

        /**
         * The recording of the row's comment: its URL, the fetched file and the path playing.
         */
        class Voice {
            final String voiceUrl;
            /**
             * Both this and playPath are set to the downloaded path once the fetch succeeds.
             */
            String audioFile;
            String playPath;
            /**
             * True from the moment downloadCallback() builds its callback until the result
             * arrives.
             */
            boolean downloading;

            Voice(String voiceUrl) {
                this.voiceUrl = voiceUrl;
            }

            /**
             * Whether playback ends or fails, the row returns to state 0, but only while the
             * holder still has this Voice.
             */
            VoiceUploadTask.AudioPrepareCallback uploadCallback() {
                return new VoiceUploadTask.AudioPrepareCallback() {
                    @Override
                    public void onCompleted() {
                        if (voice == Voice.this) {
                            setPlayState(0);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // An error shows its text, then ends like a completion.
                        ToastUtils.showMessage(activity, error);
                        onCompleted();
                    }

                    @Override
                    public void onStarted(String error) {
                        // A start that reports an error is handled as an error; a null error
                        // changes nothing.
                        if (error != null) {
                            onError(error);
                        }
                    }
                };
            }

            VoiceDownloadTask.Callback downloadCallback() {
                // Set when the callback is built, so it should be built just before the fetch
                // begins.
                downloading = true;
                return new VoiceDownloadTask.Callback() {
                    @Override
                    public void onDownloaded(Exception e, String path) {
                        // Cleared before the stale check, so it is reset even if the row has moved
                        // on.
                        downloading = false;
                        // The holder now shows another recording or none, so this result must not
                        // touch its views.
                        if (voice != Voice.this) {
                            return;
                        }
                        // A failure or a missing path shows a toast and returns the row to state
                        // 0.
                        if (e != null || path == null) {
                            ToastUtils.showMessage(activity, activity.getString(R.string.voice_fetch_fail));
                            setPlayState(0);
                            return;
                        }
                        audioFile = path;
                        playPath = audioFile;
                        // The row shows state 2 and starts a VoiceUploadTask on the file, whose
                        // callback brings the row back to 0.
                        setPlayState(2);
                        new VoiceUploadTask(new File(path), audioPlayers).setListener(uploadCallback()).execute();
                    }
                };
            }
        }
    }

    /**
     * The thumbnails of a comment's images.
     */
    public class ImageHolder {
        final CommentAdapter adapter = CommentAdapter.this;
        final List<String> imageUrls;

        ImageHolder(List<String> imageUrls) {
            // A copy, so later changes to the comment's list do not shift the thumbnails' indices.
            this.imageUrls = new ArrayList<String>(imageUrls);
        }
    }

    /**
     * Shows the outcome of a like: the button works again, and on success the comment's like state
     * and count change.
     */
    public class LikeCallback implements CommentLikeTask.LikeCallback {
        final ArticleComment comment;
        final View likeButton;
        final TextView likeCount;
        final TextView likeText;
        /**
         * The like state before the tap: 0 means the tap likes, anything else means it unlikes.
         */
        final int state;

        public LikeCallback(ArticleComment comment, View likeButton, TextView likeCount, TextView likeText, int state) {
            this.comment = comment;
            this.likeButton = likeButton;
            this.likeCount = likeCount;
            this.likeText = likeText;
            this.state = state;
        }

        @Override
        public void handle(Exception e, ActionMessage result) {
            // The button works again on every outcome, including failure.
            likeButton.setEnabled(true);
            likeButton.setClickable(true);
            // A non-zero result code counts as a failure, just as an exception or a missing result
            // does.
            if (e != null || result == null || result.getCode() != 0) {
                ToastUtils.showMessage(activity, activity.getString(R.string.action_fail));
                return;
            }
            // Example: state 0 with 4 likes gives liked 1 and 5; a message "7" makes it 7; a
            // message that is not a number keeps 5. State 1 with 0 likes gives -1, which becomes 0
            // below.
            int liked = state == 0 ? 1 : 0;
            int likes = comment.getLikes() + (liked == 1 ? 1 : -1);
            try {
                likes = Integer.parseInt(result.getMessage());
            } catch (NumberFormatException ignored) {
            }
            comment.setLiked(liked);
            comment.setLikes(Math.max(likes, 0));
            likeButton.setSelected(liked == 1);
            likeCount.setText(String.valueOf(comment.getLikes()));
            likeText.setText(liked == 1 ? R.string.comment_liked : R.string.comment_like);
            // The whole list redraws, so any row bound to this comment shows the new state.
            notifyDataSetChanged();
        }
    }
}
