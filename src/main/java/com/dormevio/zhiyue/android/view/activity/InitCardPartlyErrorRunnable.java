/*
 * Reports a failed partial initialisation to the page on the UI thread as 1,'status','msg'; status
 * 2 with a null message gives 1,'2','null', because string concatenation prints null.
 */
package com.dormevio.zhiyue.android.view.activity;

class InitCardPartlyErrorRunnable implements Runnable {

    final InitCardPartlyCallback callback;
    final int status;
    final String msg;

    InitCardPartlyErrorRunnable(InitCardPartlyCallback callback, int status, String msg) {
        this.callback = callback;
        this.status = status;
        this.msg = msg;
    }

    @Override
    public void run() {
        callback.jsApi.callBackToJs(callback.jsApi.webView, "1,'" + status + "','" + msg + "'");
    }
}
