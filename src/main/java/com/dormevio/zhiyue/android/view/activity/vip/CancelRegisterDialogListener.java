/*
 * Answers yes on the cancel-registration dialog by closing the profile screen with
 * RESULT_CANCELED, so the caller sees the registration as not finished.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * Yes to "cancel the registration?": the screen closes without the profile.
 */
class CancelRegisterDialogListener implements DialogHelper.DialogClickListener {

    final VipCodeLoginRegestUserInfoActivity activity;

    CancelRegisterDialogListener(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
