/*
 * Click handler that forwards a tap to TicketCreateActivity.commit, bracketed by the
 * instrumentation agent's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketCreateCommitClickListener implements View.OnClickListener {
    TicketCreateCommitClickListener(TicketCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView, this);
        // All submit behaviour lives in the activity; this class only holds the reference.
        activity.commit();
        NBSActionInstrumentation.onClickEventExit();
    }

    final TicketCreateActivity activity;
}
