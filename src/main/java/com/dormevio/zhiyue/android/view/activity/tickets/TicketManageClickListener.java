/*
 * Click handler that opens MyTicketManagerActivity for the ticket captured at construction,
 * bracketed by the instrumentation agent's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TicketManageClickListener implements View.OnClickListener {
    final Activity activity;
    final VoTicket ticket;

    TicketManageClickListener(Activity activity, VoTicket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The ticket object captured when the row was built is passed as is; it is not reloaded
        // here.
        MyTicketManagerActivity.start(activity, ticket);
        NBSActionInstrumentation.onClickEventExit();
    }
}
