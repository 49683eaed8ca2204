/*
 * Opens the corporate edit screen, passing 2 and the header view's current id, name, logo, user
 * id, description, address, location, phone and corporate auth value. The arguments are
 * positional, so the order must match CorporateHomeEditActivity.start's parameters. The click is
 * bracketed by instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView parentHolder;

    EditClickListener(CorporateHomeHeaderView headerView) {
        this.parentHolder = headerView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        CorporateHomeEditActivity.start(parentHolder.activity, 2,
                parentHolder.id, parentHolder.userName, parentHolder.logo,
                parentHolder.userId, parentHolder.desc, parentHolder.address,
                parentHolder.lbs, parentHolder.telephone,
                parentHolder.corporate.getCorporateAuth());

        NBSActionInstrumentation.onClickEventExit();
    }
}
