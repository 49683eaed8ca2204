/*
 * Passes a tap to the steps screen's onBackAction, which decides what going back does.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

class StepBackClickListener implements View.OnClickListener {

    final VipStepsActivity activity;

    StepBackClickListener(VipStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackAction();
    }
}
