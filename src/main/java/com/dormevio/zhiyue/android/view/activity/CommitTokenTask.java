/*
 * An AsyncQueryTask that commits one cached push token held as a map entry. It passes the entry
 * value as the first argument and the key as the second to ZhiyueModel.commitToken.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.Map;

class CommitTokenTask extends AsyncQueryTask<ActionMessage> {
    final SplashActivityBase activity;
    final ZhiyueModel zhiyueModel;
    final Map.Entry entry;

    CommitTokenTask(SplashActivityBase activity, ZhiyueModel zhiyueModel, Map.Entry entry) {
        this.activity = activity;
        this.zhiyueModel = zhiyueModel;
        this.entry = entry;
    }

    @Override
    protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
        // The query never sets result, and a failed commit is only logged with its trace, not
        // rethrown.
        try {
            zhiyueModel.commitToken(((String) entry.getValue()), (String) entry.getKey());
        } catch (Exception e2) {
            LogUtils.logErrorWithTrace("SplashActivityBase", "commitTokenCache 2 error ", e2);
        }
    }
}
