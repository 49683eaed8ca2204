/*
 * Checks the typed phone and asks memberRequests to send a login SMS, with itself as callback. An
 * invalid phone never reaches the request. On success it shows the code-sent toast and calls
 * codeSent on the activity; on error it shows the message.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Sends the login code to the phone typed.
 */
class LoginSendCodeClickListener implements View.OnClickListener, AsyncQueryTask.AsyncLoadCallback<Object> {

    final VipLoginActivity activity;

    LoginSendCodeClickListener(VipLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phone();
        if (!VipStepsActivity.isPhone(phone)) {
            activity.showToastRes(R.string.vip_phone_invalid);
            return;
        }
        activity.memberRequests.sendSms(0, phone, null, null, this);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int count) {
        if (e != null) {
            activity.showMessage(e.getMessage());
        } else {
            activity.showToastRes(R.string.vip_code_sent);
            activity.codeSent();
        }
    }
}
