/*
 * Asks the shared model for apps that match the location, phones and ip strings, scoped to the
 * application's currently selected app id.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MatchAppQuery extends AsyncQueryTask<MatchAppResult> {
    final String location;
    final String phones;
    final String ip;
    final AutomateHelper helper;

    MatchAppQuery(AutomateHelper helper, String location, String phones, String ip) {
        this.helper = helper;
        this.location = location;
        this.phones = phones;
        this.ip = ip;
    }

    @Override
    protected void query(AsyncQueryTask<MatchAppResult>.QueryResult callback) {
        try {
            ZhiyueApplication application = (ZhiyueApplication) helper.activity.getApplication();
            // Nothing is returned. The outcome is reported by filling the QueryResult: result on
            // success, e on failure.
            callback.result = helper.zhiyueModel.getMatchApp(location, phones, ip, application.getSelectedAppId());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, result stays unset and e holds the exception, which MatchAppCallback
            // treats as a failure.
            callback.e = e;
            LogUtils.logErrorWithTrace("SelectAppAutomateHelp", "asyncGetMatchApp error ", e);
        }
    }
}
