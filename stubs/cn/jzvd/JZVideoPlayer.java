/*
 * Stand-in for JiaoZiVideoPlayer's JZVideoPlayer (a video player widget, patched fork, that no
 * registry serves). It decodes nothing: it keeps the player's state, shows the start button while
 * the player is not playing, and reports an error when asked to play without a video.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {

    public interface OnErrorListener {
        void onError(int errorCode);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_ERROR = 3;

    /** The player that plays at present, if any. */
    static JZVideoPlayer current;

    public ImageView startButton;
    public String url;
    public int screen;
    public int currentState = STATE_NORMAL;
    boolean silence;
    OnErrorListener onErrorListener;
    View.OnClickListener playListener;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    /** Releases whichever player plays at present. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** True when a player consumed the back key; this player has no full screen, so never. */
    public static boolean backPress() {
        return false;
    }

    public void setUp(String url, int screen) {
        this.url = url;
        this.screen = screen;
        setState(STATE_NORMAL);
    }

    /** Starts when not playing, pauses when playing. */
    public void play() {
        if (currentState == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (url == null || url.isEmpty()) {
            setState(STATE_ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(STATE_ERROR);
            }
        } else {
            if (current != null && current != this) {
                current.release();
            }
            current = this;
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (current == this) {
            current = null;
        }
        setState(STATE_NORMAL);
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Called after a tap on the start button. */
    public void setPlayListener(View.OnClickListener listener) {
        playListener = listener;
    }

    protected void setState(int state) {
        currentState = state;
        startButton.setVisibility(state == STATE_PLAYING ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            play();
            if (playListener != null) {
                playListener.onClick(v);
            }
        }
    }
}
