/*
 * Opens the route map screen for a ticket's location from a list row, using the adapter's activity
 * as context. Latitude and longitude arrive as the raw strings split from the ticket's lbs field,
 * so no number parsing or range check happens here. The ticket's address is passed along with
 * them.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketRoadmapClickListener implements View.OnClickListener {
	final MyTicketListAdapter adapter;
	final String latitude;
	final String longitude;
	final MyTicket ticket;

	MyTicketRoadmapClickListener(MyTicketListAdapter adapter,
			String latitude, String longitude, MyTicket ticket) {
		this.adapter = adapter;
		this.latitude = latitude;
		this.longitude = longitude;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		ServiceRoadmapActivity.start(adapter.activity, latitude,
				longitude, ticket.getAddress());
		NBSActionInstrumentation.onClickEventExit();
	}
}
