/*
 * Passes every touch on the view to the recording activity's gesture detector.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final VideoRecordActivity activity;


    GestureTouchListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.mGestureDetector.onTouchEvent(event);
        // Returning true consumes the event, so the view's own touch handling never sees it.
        return true;
    }
}
