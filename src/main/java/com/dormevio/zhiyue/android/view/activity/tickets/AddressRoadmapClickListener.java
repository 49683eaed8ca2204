/*
 * Click listener for a ticket row's address in TicketListAdapter. It opens the service roadmap
 * screen for that row's ticket, using the adapter's activity as the context.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressRoadmapClickListener implements View.OnClickListener {

    final TicketListAdapter adapter;
    final String lbsX;
    final String lbsY;
    final VoTicket ticket;

    /**
     * TicketListAdapter takes lbsY from the first and lbsX from the second comma-separated part of
     * the ticket's lbs string, so "30.5,114.3" gives lbsY "30.5" and lbsX "114.3".
     */
    AddressRoadmapClickListener(TicketListAdapter adapter, String lbsX, String lbsY, VoTicket ticket) {
        this.adapter = adapter;
        this.lbsX = lbsX;
        this.lbsY = lbsY;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServiceRoadmapActivity.start(adapter.activity,
                lbsX, lbsY, ticket.getAddress());
        NBSActionInstrumentation.onClickEventExit();
    }
}
