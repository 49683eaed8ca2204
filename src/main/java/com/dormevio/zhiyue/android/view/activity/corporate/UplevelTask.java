/*
 * Background task that sends the corporate upgrade request for the activity's current user id
 * through the application's model. It stores the returned result code in the QueryResult for
 * UplevelResultCallback.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class UplevelTask extends AsyncQueryTask<NormalResultCode> {
    final CorporateOrPersonalActivity activity;

    UplevelTask(CorporateOrPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void  query(QueryResult qs) throws Exception {
        qs.result = ZhiyueApplication.getInstance().getZhiyueModel()
                .corporateUplevel(activity.zhiyueModel.getUserId());
    }
}
