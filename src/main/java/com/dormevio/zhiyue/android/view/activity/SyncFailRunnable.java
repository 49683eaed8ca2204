/*
 * Runs on the UI thread to tell the page that syncing user keys failed, passing the single
 * argument "0".
 */
package com.dormevio.zhiyue.android.view.activity;

class SyncFailRunnable implements Runnable {
    final UserKeySyncCallback callback;

    SyncFailRunnable(UserKeySyncCallback userKeySyncCallback) {
        this.callback = userKeySyncCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "0");
    }
}
