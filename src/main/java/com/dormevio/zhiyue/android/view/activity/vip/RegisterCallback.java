/*
 * onBegin sets the screen's pending flag and disables the commit button, so one request runs at a
 * time. handle clears pending first. Only an error enables the button again, because success
 * closes the screen.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * The profile is complete: the screen closes with RESULT_OK; else the error is shown.
 */
class RegisterCallback implements AsyncQueryTask.AsyncLoadCallback<User> {

    final VipCodeLoginRegestUserInfoActivity activity;

    RegisterCallback(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
        activity.pending = true;
        activity.commitButton.setEnabled(false);
    }

    @Override
    public void handle(Exception e, User result, int count) {
        activity.pending = false;
        if (e != null) {
            activity.commitButton.setEnabled(true);
            activity.showMessage(e.getMessage());
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
