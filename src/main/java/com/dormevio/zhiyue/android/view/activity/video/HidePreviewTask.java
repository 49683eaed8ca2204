/*
 * When run, this Runnable hides the recording activity's capture layout with GONE, so the layout
 * takes no space.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

class HidePreviewTask implements Runnable {
    final VideoRecordActivity activity;

    HidePreviewTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.captureLayout.setVisibility(View.GONE);
    }
}
