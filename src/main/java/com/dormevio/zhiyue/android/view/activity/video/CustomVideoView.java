/*
 * Wraps a JZVideoPlayerStandard with a mute toggle and thumbnail loading, and starts playback on
 * request with optional view tracking. Construction inflates the layout, finds the player and the
 * volume icon, and then attaches this package's listeners for mute clicks, play events and errors.
 * The mute field holds the wanted state and is applied again each time play starts the player.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class CustomVideoView extends FrameLayout {

    private JZVideoPlayerStandard videoPlayer;

    boolean mute = false;

    private ImageView volumeView;

    /**
     * Optional tracking parameters; when set, each start through play marks them as an automatic
     * video view and runs the tracking task, changing the shared object in place.
     */
    ArticleViewTask.ViewArticleParams articleStamp;

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_custom_video, this);
        initView();
        initListener();
    }

    private void initListener() {
        volumeView.setOnClickListener(new VideoViewMuteClickListener(this));
        videoPlayer.setPlayListener(new DetailClickListener(this));
        videoPlayer.setOnErrorListener(new ErrorListener(this));
    }

    public void initView() {
        videoPlayer = (JZVideoPlayerStandard) this.findViewById(R.id.videoView);
        volumeView = ((ImageView) this.findViewById(R.id.iv_vcpv_volume));
    }

    public void setMute(boolean mute) {
        // The state is stored before it is passed to the player, so play can apply it again; the
        // icon shows open or closed volume to match.
        this.mute = mute;
        videoPlayer.setSilence(mute);
        volumeView.setImageResource(!mute ? R.drawable.icon_video_volume_open : R.drawable.icon_video_volume_close);
    }

    public void setThumb(String s) {
        // The thumbnail is loaded into the player's own thumb image view.
        ImageLoaderHolder.getImageLoader().displayImage(s, videoPlayer.thumbImageView);
    }

    public void setUp(String url) {
        videoPlayer.setUp(url, 1);
    }

    public void release() {
        videoPlayer.release();
    }

    public void play() {
        // Starts only while startButton is visible. Mute is applied again after play so the stored state
        // holds for the new playback.
        if (videoPlayer.startButton.getVisibility() == View.VISIBLE) {
            videoPlayer.play();
            setMute(mute);
            if (articleStamp != null) {
                articleStamp.detail = "video-auto";
                EventTracker.runTask(articleStamp);
            }
        }
    }

    public void setArticleStamp(ArticleViewTask.ViewArticleParams articleStamp) {
        this.articleStamp = articleStamp;
    }

    public void setVideoImageDisplayType(int videoImageDisplayType) {
        // Calls a static setter on the player class, so the value is not tied to this instance.
        JZVideoPlayerStandard.setVideoImageDisplayType(videoImageDisplayType);
    }
}
