/*
 * Opens the ticket management screen for one ticket when the button of a row bound in manage mode
 * is clicked. The ticket is fixed at bind time, the adapter provides the launch activity, and the
 * call sits between the instrumentation agent's click-enter and click-exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketManageClickListener2 implements View.OnClickListener {

    final TicketListAdapter2 adapter;

    final MyTicket ticket;

    TicketManageClickListener2(TicketListAdapter2 ticketListAdapter, MyTicket ticket) {
        this.adapter = ticketListAdapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        MyTicketManagerActivity.start(adapter.activity, ticket);
        NBSActionInstrumentation.onClickEventExit();
    }
}
