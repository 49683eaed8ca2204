/*
 * Background query that passes the given content to the application ZhiyueModel's
 * privacyPolicyUpload and stores the returned NormalResultCode in the query result. Any exception
 * from that call propagates out of query.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class PrivacyPolicyUploadTask extends AsyncQueryTask<NormalResultCode> {
    final SplashActivityBase activity;
    final String content;

    PrivacyPolicyUploadTask(SplashActivityBase activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult result) throws Exception {
        result.result = activity.application.getZhiyueModel().privacyPolicyUpload(content);
    }
}
