/*
 * Reports a failed card initialisation to the page on the UI thread as the callback string
 * 1,'status','msg'; for example, status 5 with message "busy" gives 1,'5','busy'.
 */
package com.dormevio.zhiyue.android.view.activity;

class InitCardErrorRunnable implements Runnable {

    final InitCardCallback callback;
    final int status;
    final String msg;

    InitCardErrorRunnable(InitCardCallback callback, int status, String msg) {
        this.callback = callback;
        this.status = status;
        this.msg = msg;
    }

    @Override
    public void run() {
        callback.jsApi.callBackToJs(callback.jsApi.webView, "1,'" + status + "','" + msg + "'");
    }
}
