/*
 * Query step for loading one ticket. It asks the activity's model for the ticket matching the
 * activity's current ticketId, passing an empty second argument, and stores the returned VoTicket
 * as the task result.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MyTicketInfoLoadTask extends AsyncQueryTask<VoTicket> {
	final MyTicketManagerActivity activity;

	MyTicketInfoLoadTask(MyTicketManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void query(AsyncQueryTask<VoTicket>.QueryResult taskResult) throws Exception {
		taskResult.result = activity.zhiyueModel.getTicket(activity.ticketId, "");
	}
}
