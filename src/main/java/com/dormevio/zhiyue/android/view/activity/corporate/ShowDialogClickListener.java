/*
 * Opens the user menu popup anchored below the tapped view by calling the header's showUserDialog.
 * The header attaches it only on pages the viewer does not own, and the call sits between
 * instrumentation enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowDialogClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView header;

    ShowDialogClickListener(CorporateHomeHeaderView corporateHomeHeaderView) {
        header = corporateHomeHeaderView;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        header.showUserDialog(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
