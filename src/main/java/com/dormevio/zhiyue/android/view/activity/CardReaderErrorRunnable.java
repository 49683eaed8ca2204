/*
 * Runs on the UI thread to tell the page that entering card reader mode failed, passing the single
 * argument "1".
 */
package com.dormevio.zhiyue.android.view.activity;

class CardReaderErrorRunnable implements Runnable {
    final EntryCardReaderCallback callback;

    CardReaderErrorRunnable(EntryCardReaderCallback entryCardReaderCallback) {
        this.callback = entryCardReaderCallback;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "1");
    }
}
