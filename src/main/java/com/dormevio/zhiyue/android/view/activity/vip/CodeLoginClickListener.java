/*
 * Checks the typed phone and code, logs the step for tracking, then runs the code login through
 * the activity's memberRequests with itself as callback. An error shows its message, and success
 * hands over to the activity's loggedIn.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Logs in with the phone and its code; the model keeps the session that the answer opens.
 */
class CodeLoginClickListener implements View.OnClickListener, AsyncQueryTask.AsyncLoadCallback<AppStartup> {

    final VipLoginActivity activity;

    CodeLoginClickListener(VipLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before the code, so an invalid phone shows only the phone toast
        // even when the code is empty too.
        if (!VipStepsActivity.isPhone(activity.phone())) {
            activity.showToastRes(R.string.vip_phone_invalid);
        } else if (StringUtils.isBlank(activity.code())) {
            activity.showToastRes(R.string.vip_input_code);
        } else {
            // The trace is sent before the request, so it is recorded even when the login fails.
            EventTracker.submitTraceAction(activity.step(ActionParamsBuilder.LoginStep.MSGLOGIN));
            activity.memberRequests.codeLogin(activity.phone(), activity.code(), false, false, this);
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, AppStartup result, int count) {
        if (e != null) {
            activity.showMessage(e.getMessage());
        } else {
            activity.loggedIn();
        }
    }
}
