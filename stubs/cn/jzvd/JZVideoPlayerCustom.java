/*
 * Stand-in for the patched JiaoZiVideoPlayer fork's JZVideoPlayerCustom, the player of the video
 * list's items: the standard player.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerCustom extends JZVideoPlayerStandard {

    public JZVideoPlayerCustom(Context context) {
        super(context);
    }

    public JZVideoPlayerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
