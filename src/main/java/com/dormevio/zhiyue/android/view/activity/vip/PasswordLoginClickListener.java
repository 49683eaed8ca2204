/*
 * Opens the password login from the login screen for a result (REQUEST_PASSWORD_LOGIN), passing
 * false and the login screen's step value for the PASSWORD step.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;

class PasswordLoginClickListener implements View.OnClickListener {

    final VipLoginActivity activity;

    PasswordLoginClickListener(VipLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VipPassWordLoginActivity.startWithEntry(activity, false, VipLoginActivity.REQUEST_PASSWORD_LOGIN,
                activity.step(ActionParamsBuilder.LoginStep.PASSWORD));
    }
}
