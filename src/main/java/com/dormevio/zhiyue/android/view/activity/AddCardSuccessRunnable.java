/*
 * Runs on the UI thread to tell the page a card was added, passing status 0 with two empty string
 * arguments.
 */
package com.dormevio.zhiyue.android.view.activity;

class AddCardSuccessRunnable implements Runnable {
    final AddCardCallback callback;

    AddCardSuccessRunnable(AddCardCallback addCardCallback) {
        this.callback = addCardCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "0,'',''");
    }
}
