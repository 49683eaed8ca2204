/*
 * Toggles the video controller's visibility on touch when the view needs a controller, and
 * consumes every touch event.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.MotionEvent;
import android.view.View;

class ToggleControlsTouchListener implements View.OnTouchListener {

    final CustomPLVideoView videoView;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Only action code 0 toggles, so a touch flips visibility once rather than on each
            // later event of the same gesture.
            case 0:
                if (videoView.needController) {
                    if (videoView.controllerVisible) {
                        videoView.hide();
                    } else {
                        videoView.show();
                    }
                }
        }
        return true;
    }

    ToggleControlsTouchListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
