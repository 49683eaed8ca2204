/*
 * Handles the response to the request for the user's saved carpool entry. The body is parsed into
 * PcInfoBean, and on a successful response with code 0 the entry's data goes to the activity's
 * form.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * The user's saved carpool entry fills the form; without one the form stays as it is.
 */
class PcInfoCallback extends JsonHttpCallback<PcInfoBean> {
    final CarpoolHelperActivity activity;

    PcInfoCallback(CarpoolHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<PcInfoBean> parserResultBean() {
        return PcInfoBean.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // A finishing activity is skipped, so a closing screen's form is never filled.
        if (response.isSuccessful() && !activity.isFinishing()) {
            PcInfoBean pcInfo = (PcInfoBean) response.getData();
            if (pcInfo != null && pcInfo.getCode() == 0) {
                activity.fillForm(pcInfo.getData());
            }
        }
    }
}
