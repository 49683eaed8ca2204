/*
 * Click handler that closes TicketDetailsActivity, bracketed by the instrumentation agent's enter
 * and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketDetailsBackClickListener implements View.OnClickListener {

    TicketDetailsBackClickListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Finishing the activity returns to whatever screen started it.
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    final TicketDetailsActivity activity;
}
