/*
 * Runs on the UI thread to pass the uploaded log's name to the page in single quotes, for example
 * 'logs/42/12345.log.gz'.
 */
package com.dormevio.zhiyue.android.view.activity;

class UploadLogSuccessRunnable implements Runnable {
    final UploadLogCallback callback;

    UploadLogSuccessRunnable(UploadLogCallback uploadLogCallback) {
        this.callback = uploadLogCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "'" + this.callback.name + "'");
    }
}
