/*
 * Passes a tap straight to the steps screen's sendVerifyCode.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

class VerifySendClickListener implements View.OnClickListener {

    final VipStepsActivity activity;

    VerifySendClickListener(VipStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendVerifyCode();
    }
}
