/*
 * Opens the profile of the ticket's user when the shop name area of a row is tapped. Null tickets
 * and user ids of zero or below are ignored, so the click then does nothing beyond the
 * instrumentation calls. The id is passed as a decimal string together with a false flag.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketUserClickListener implements View.OnClickListener {
	final MyTicketListAdapter adapter;
	final MyTicket ticket;

	MyTicketUserClickListener(MyTicketListAdapter adapter, MyTicket ticket) {
		this.adapter = adapter;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		if (ticket != null && ticket.getUserId() > 0)
			UserInfoIntents.openUserInfo(adapter.activity, ticket.getUserId()
					+ "", false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
