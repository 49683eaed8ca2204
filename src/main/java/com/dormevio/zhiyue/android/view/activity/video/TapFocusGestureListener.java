/*
 * Turns a single tap on the camera preview into a manual focus request at the tap point.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapFocusGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoRecordActivity activity;

    TapFocusGestureListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public boolean onSingleTapUp(MotionEvent ev) {
        // focusX and focusY are stored relative to the preview centre; for example, a tap at x 100
        // on a 1080-wide preview gives -440. The recorder itself gets the absolute tap
        // coordinates.
        this.activity.focusX = ((int) ev.getX()) - (this.activity.previewView.getWidth() / 2);
        this.activity.focusY = ((int) ev.getY()) - (this.activity.previewView.getHeight() / 2);
        this.activity.shortVideoRecorder.manualFocus(this.activity.previewView.getWidth(), this.activity.previewView.getHeight(), (int) ev.getX(), (int) ev.getY());
        return false;
    }
}
