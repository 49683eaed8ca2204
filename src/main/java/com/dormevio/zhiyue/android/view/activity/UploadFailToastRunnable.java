/*
 * Runs on the UI thread to show a fixed retry message as a toast after a draft upload fails,
 * passing the gravity and offsets to the toast helper.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.ToastUtils;

class UploadFailToastRunnable implements Runnable {
    final DraftUploadCallback callback;

    UploadFailToastRunnable(DraftUploadCallback draftUploadCallback) {
        this.callback = draftUploadCallback;
    }

    @Override
    public void run() {
        ToastUtils.showToastWithGravity(this.callback.host.activity, "提交失败，请重试", 17, 0, 0);
    }
}
