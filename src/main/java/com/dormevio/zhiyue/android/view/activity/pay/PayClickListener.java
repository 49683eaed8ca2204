/*
 * Hands each tap of the pay button to PayFrameActivity.pay, which reads the checked channel and
 * starts paying.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import android.view.View;

class PayClickListener implements View.OnClickListener {

    final PayFrameActivity activity;

    PayClickListener(PayFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pay();
    }
}
