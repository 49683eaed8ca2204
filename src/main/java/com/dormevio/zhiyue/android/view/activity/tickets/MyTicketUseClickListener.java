/*
 * Handles the use button on a ticket row. It logs the tap, sets the ticket's buy status to 1 and
 * opens the popup details screen with that ticket. The flag is set on the same object the
 * adapter's list holds, so the change stays on that list entry.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketUseClickListener implements View.OnClickListener {
	final MyTicketListAdapter adapter;
	final MyTicket ticket;

	MyTicketUseClickListener(MyTicketListAdapter adapter, MyTicket ticket) {
		this.adapter = adapter;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		LogUtils.logDebug("MyTicketListAdapter", "MyTicketListAdapter 圈友劵使用");
		ticket.setBuyStatus(1);
		TicketPopupDetailsActivity.start(adapter.activity, ticket);
		NBSActionInstrumentation.onClickEventExit();
	}
}
