/*
 * Reports a recorder error code through RecordErrorNotifier, then re-enables the capture layout
 * and resets the activity so capture can be tried again.
 */
package com.dormevio.zhiyue.android.view.activity.video;

class ShowRecordErrorTask implements Runnable {
    final VideoRecordActivity activity;
    final int errorCode;

    ShowRecordErrorTask(VideoRecordActivity activity, int i) {
        this.activity = activity;
        this.errorCode = i;
    }

    public void run() {
        RecordErrorNotifier.notifyError(this.activity, this.errorCode);
        this.activity.captureLayout.setEnabled(true);
        this.activity.reset();
    }
}
