/*
 * Click handler for the VIP login view that VendorQueryCallback sets up. It starts
 * VipLoginActivity from the splash activity with argument 1, reaching the activity through the
 * outer callback's field.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VipLoginClickListener implements View.OnClickListener {
    final VendorQueryCallback outer;

    VipLoginClickListener(VendorQueryCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VipLoginActivity.start(outer.activity.getActivity(), 1);
        NBSActionInstrumentation.onClickEventExit();
    }
}
