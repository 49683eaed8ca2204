/*
 * Consumes every touch by returning true without acting, so touches on the view it is attached to
 * go no further.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final CustomPLVideoView videoView;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    TouchBlockListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
