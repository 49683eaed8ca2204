/*
 * Uploads the compressed log file under the given remote name through the application model in the
 * task's background query. The returned string is stored as the result for the attached callback.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class UploadLogTask extends AsyncQueryTask<String> {
    final String fileName;
    final UploadLogJsApi host;
    final String name;

    UploadLogTask(UploadLogJsApi uploadLogJsApi, String str, String str2) {
        this.host = uploadLogJsApi;
        this.fileName = str;
        this.name = str2;
    }

    @Override
    protected void query(AsyncQueryTask<String>.QueryResult result) throws Exception {
        result.result = ZhiyueApplication.getInstance().getZhiyueModel().uploadText(this.fileName, this.name);
    }
}
