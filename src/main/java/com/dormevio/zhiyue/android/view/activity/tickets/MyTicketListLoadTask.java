/*
 * Fetches one page of up to 20 tickets of the activity's static ticket type. It starts at the
 * static offset, which each load advances to the server's next value, and it counts the items
 * returned, or 0 when there are none.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MyTicketListLoadTask extends
		AsyncQueryTask<MyTicketList> {
	final MyTicketListActivity activity;
	final boolean refresh;

	MyTicketListLoadTask(MyTicketListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected void query(
			AsyncQueryTask<MyTicketList>.QueryResult taskResult)
			throws Exception {
		// A refresh restarts paging at offset 0.
		if (refresh)
			MyTicketListActivity.offset = 0;
		taskResult.result = activity.zhiyueModel.myTicketsList(
				MyTicketListActivity.ticketType, MyTicketListActivity.offset, 20);
		if (taskResult.result != null && taskResult.result.getItems() != null)
			taskResult.count = taskResult.result.getItems()
					.size();
		else
			taskResult.count = 0;
		// A null result resets the offset to 0, so the following load starts again from the first
		// page.
		MyTicketListActivity.offset = taskResult.result == null ? 0 : taskResult.result
				.getLongNext();
	}
}
