/*
 * Receives the result of a log file upload. A failure or null result is only logged. On success it
 * logs the returned value and sends the stored name to the page on the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class UploadLogCallback implements AsyncQueryTask.AsyncLoadCallback {
    final UploadLogJsApi host;
    /**
     * The remote name the log was uploaded under, echoed back to the page.
     */
    final String name;

    UploadLogCallback(UploadLogJsApi uploadLogJsApi, String str) {
        this.host = uploadLogJsApi;
        this.name = str;
    }

    @Override
    public void handle(Exception e, Object o, int i) {
        handleResult(e, (String) o, i);
    }

    @Override
    public void onBegin() {
    }

    public void handleResult(Exception exception, String s, int i) {
        // A null result without an exception still counts as failure and is logged with a null
        // throwable.
        if (exception != null || s == null) {
            LogUtils.logErrorWithTrace("UploadLogJsApi", "uploadLog error ", exception);
            return;
        }
        LogUtils.logDebug("UploadLogJsApi", "uploadLog succeed result:" + s);
        this.host.activity.runOnUiThread(new UploadLogSuccessRunnable(this));
    }
}
