/*
 * Finishes the RedPackagePayActivity given at construction on each tap of the view it is attached
 * to.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import android.view.View;

/**
 * The header's back: leaves the screen unpaid.
 */
class RedPackageBackClickListener implements View.OnClickListener {

    final RedPackagePayActivity activity;

    RedPackageBackClickListener(RedPackagePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
