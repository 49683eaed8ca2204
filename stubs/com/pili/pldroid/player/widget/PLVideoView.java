/*
 * Stand-in for PLDroid Player's PLVideoView (a native video player that no registry serves; a
 * renderer is not rebuilt). It decodes nothing: it keeps the player's settings and state, reports
 * itself prepared (with no frames, so a length of 0) on the main thread after setVideoPath, and
 * the start of rendering on the first start() after that.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends FrameLayout {
    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private String videoPath;
    private boolean prepared;
    private boolean renderingStarted;
    private boolean playing;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int displayAspectRatio;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        renderingStarted = false;
        final long requested = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - requested));
                }
                if (playing) {
                    startRendering();
                }
            }
        });
    }

    public void start() {
        playing = videoPath != null;
        if (playing && prepared) {
            startRendering();
        }
    }

    private void startRendering() {
        if (!renderingStarted) {
            renderingStarted = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        renderingStarted = false;
        videoPath = null;
    }

    /**
     * Looping is kept but never read. No frames are played, so playback never reaches an end to
     * loop from.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * The volumes are kept but never applied, since no sound is played.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    /** No frames are decoded, so the position stays at the start. */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    /** The clip has a length of 0 here, so every seek lands at the start, where it is. */
    public void seekTo(long position) {
    }
}
