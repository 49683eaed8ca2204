/*
 * Serves the page's uploadLog API. It compresses the local log, builds a per-user remote name, and
 * uploads the file in a background task whose callback reports that name back to the page.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class UploadLogJsApi extends JsApiBase {
    static int typeId = 0;
    Activity activity;
    WebView webView;

    public UploadLogJsApi(Activity act, WebView webView) {
        super("uploadLog", typeId);
        this.activity = act;
        this.webView = webView;
    }

    @Override
    public void execute2() {
        LogUtils.logDebug("UploadLogJsApi", "doJsApi ");
        String gzipLogFile = LogUtils.gzipLogFile();
        LogUtils.logDebug("UploadLogJsApi", "doJsApi uploadFile :" + gzipLogFile);
        // With a blank path nothing is uploaded, and the page gets no callback.
        if (StringUtils.isNotBlank(gzipLogFile)) {
            // Builds the name logs/<user id>/<current millis>.log.gz; for example user 42 at
            // millis 12345 gives logs/42/12345.log.gz.
            String str = "logs/" + ZhiyueApplication.getInstance().getZhiyueModel().getUserId() + "/" + System.currentTimeMillis() + ".log.gz";
            LogUtils.logDebug("UploadLogJsApi", "doJsApi textName :" + str);
            uploadLogFile(gzipLogFile, str);
        }
    }

    /**
     * Synchronized on this API object only while the task is started; the upload itself runs
     * asynchronously.
     */
    private synchronized void uploadLogFile(String uploadFile, String textName) {
        new UploadLogTask(this, uploadFile, textName).setCallback(new UploadLogCallback(this, textName)).execute(new Void[0]);
    }
}
