/*
 * When run, this Runnable re-enables the recording activity's capture layout so it takes input
 * again.
 */
package com.dormevio.zhiyue.android.view.activity.video;

class EnableRecordButtonTask implements Runnable {
    final VideoRecordActivity activity;

    EnableRecordButtonTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.captureLayout.setEnabled(true);
    }
}
