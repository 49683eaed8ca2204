/*
 * Runs on the UI thread to tell the page that user keys were synced, passing the single argument
 * "1".
 */
package com.dormevio.zhiyue.android.view.activity;

class SyncSuccessRunnable implements Runnable {
    final UserKeySyncCallback callback;

    SyncSuccessRunnable(UserKeySyncCallback userKeySyncCallback) {
        this.callback = userKeySyncCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "1");
    }
}
