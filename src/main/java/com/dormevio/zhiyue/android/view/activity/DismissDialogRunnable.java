/*
 * Runs on the UI thread to close the upload progress dialog, but only when it exists, is showing
 * and the activity is not finishing.
 */
package com.dormevio.zhiyue.android.view.activity;

class DismissDialogRunnable implements Runnable {
    final DraftUploadCallback callback;

    DismissDialogRunnable(DraftUploadCallback draftUploadCallback) {
        this.callback = draftUploadCallback;
    }

    @Override
    public void run() {
        if (this.callback.host.progressDialog != null && this.callback.host.progressDialog.isShowing() && !this.callback.host.activity.isFinishing()) {
            this.callback.host.progressDialog.dismiss();
        }
    }
}
