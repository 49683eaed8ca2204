/*
 * Stand-in for JiaoZiVideoPlayer's JZVideoPlayerStandard: the player with a thumbnail, which shows
 * while the player is not playing.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    /** How thumbnails are fitted, shared by all players (0 keeps the aspect ratio). */
    static int videoImageDisplayType;

    public ImageView thumbImageView;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        if (thumbImageView != null) {
            thumbImageView.setScaleType(videoImageDisplayType == 0
                    ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            thumbImageView.setVisibility(state == STATE_PLAYING ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
