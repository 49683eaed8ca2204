/*
 * Opens the detail screen for one row of MyTicketListAdapter. It passes the ticket's id, a fixed 0
 * and the ticket's sell id, and uses the adapter's activity as the starting context.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketDetailClickListener implements View.OnClickListener {
	final MyTicketListAdapter adapter;
	final MyTicket ticket;

	MyTicketDetailClickListener(MyTicketListAdapter adapter, MyTicket ticket) {
		this.adapter = adapter;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		TicketDetailsActivity.start(adapter.activity, ticket.getTicketId(), 0, ticket.getSellId());
		NBSActionInstrumentation.onClickEventExit();
	}
}
