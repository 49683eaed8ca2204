/*
 * Click listener that closes MyCreateTicketListActivity by calling finish on it, with the click
 * wrapped in the same instrumentation enter and exit calls as the other listeners here.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final MyCreateTicketListActivity activity;

    CloseClickListener(MyCreateTicketListActivity myCreateTicketListActivity) {
        this.activity = myCreateTicketListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
