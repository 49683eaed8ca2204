/*
 * Opens the ticket detail popup for one ticket when the button of a row bound outside manage mode
 * is clicked. The ticket is fixed at bind time, the adapter supplies the activity to launch from,
 * and the launch is wrapped in the instrumentation agent's click-enter and click-exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketDetailClickListener implements View.OnClickListener {

    final TicketListAdapter2 adapter;

    final MyTicket ticket;

    TicketDetailClickListener(TicketListAdapter2 ticketListAdapter, MyTicket ticket) {
        this.adapter = ticketListAdapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        TicketPopupDetailsActivity.start(adapter.activity, ticket);
        NBSActionInstrumentation.onClickEventExit();
    }
}
