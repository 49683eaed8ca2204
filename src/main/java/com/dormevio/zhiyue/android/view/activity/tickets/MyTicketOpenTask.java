/*
 * Query step that sends the given status for the given ticket id through the activity's model and
 * keeps the returned result code. The ticket id and status are fixed when the task is built.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MyTicketOpenTask extends AsyncQueryTask<NormalResultCode> {
	final MyTicketManagerActivity activity;
	final long ticketId;
	final int status;

	MyTicketOpenTask(MyTicketManagerActivity activity, long ticketId, int status) {
		this.activity = activity;
		this.ticketId = ticketId;
		this.status = status;
	}

	@Override
	protected void query(AsyncQueryTask<NormalResultCode>.QueryResult taskResult) throws Exception {
		taskResult.result = activity.zhiyueModel
				.openTicket(ticketId, status);
	}
}
