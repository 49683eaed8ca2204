/*
 * Runs on the UI thread to tell the page that card reader mode was entered, passing the single
 * argument "0".
 */
package com.dormevio.zhiyue.android.view.activity;

class CardReaderSuccessRunnable implements Runnable {
    final EntryCardReaderCallback callback;

    CardReaderSuccessRunnable(EntryCardReaderCallback entryCardReaderCallback) {
        this.callback = entryCardReaderCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "0");
    }
}
