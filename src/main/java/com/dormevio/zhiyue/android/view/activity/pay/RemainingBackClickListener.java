/*
 * Finishes the RemainingRechargePayActivity given at construction on each tap of the view it is
 * attached to.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import android.view.View;

/**
 * The header's back: leaves the screen unpaid.
 */
class RemainingBackClickListener implements View.OnClickListener {

    final RemainingRechargePayActivity activity;

    RemainingBackClickListener(RemainingRechargePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
