/*
 * Opens the shop's verification page when tapped, by calling the header's openAuthPage. The header
 * attaches it only on the owner's own page when the shop is not verified, and the call sits
 * between instrumentation enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AuthClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView header;

    AuthClickListener(CorporateHomeHeaderView corporateHomeHeaderView) {
        header = corporateHomeHeaderView;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        header.openAuthPage();
        NBSActionInstrumentation.onClickEventExit();
    }
}
