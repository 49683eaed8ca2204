package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Commits the XG push token to the server; the application remembers that it was committed.
 */
class TokenReportTask extends AsyncQueryTask<ActionMessage> {
    /**
     * The push type that XG tokens are committed with (Xiaomi's is "2").
     */
    static final String TOKEN_TYPE = "1";

    final XGPushBroadcastReceiver receiver;
    final String token;

    TokenReportTask(XGPushBroadcastReceiver receiver, String token) {
        this.receiver = receiver;
        this.token = token;
    }

    @Override
    protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        // Cleared before the request, so a failed answer or a thrown exception leaves the token
        // marked as not committed.
        application.setTokenCommitted(false);
        result.result = application.getZhiyueModel().commitToken(token, TOKEN_TYPE);
        // Only a non-null answer with code 0 counts as committed.
        if (result.result != null && result.result.getCode() == 0) {
            application.setTokenCommitted(true);
        } else {
            LogUtils.logInfo("XGPushBroadcastReceiver", "token not committed");
        }
    }
}
