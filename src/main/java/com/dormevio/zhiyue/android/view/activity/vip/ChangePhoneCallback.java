package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * The phone is changed (the model keeps the user that the answer carries): the screen closes with
 * RESULT_OK; else the error is shown.
 */
class ChangePhoneCallback implements AsyncQueryTask.AsyncLoadCallback<AppStartup> {

    final VipChangeBindPhoneActivity activity;

    ChangePhoneCallback(VipChangeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Exception e, AppStartup result, int count) {
        // An error leaves the screen open and shows its message.
        if (e != null) {
            activity.showMessage(e.getMessage());
            return;
        }
        // result and count are not read: any answer without an exception counts as a success.
        activity.showToastRes(R.string.vip_change_phone_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onBegin() {
    }
}
