/*
 * Background fetch of one page of up to 20 report items for the statistics activity's ticket and
 * status. Paging uses the activity's static offset, which this task both reads and advances.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketReportTask extends AsyncQueryTask<TicketReport> {

	final boolean refresh;
	final MyTicketStatisticsActivity activity;

	TicketReportTask(MyTicketStatisticsActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected void query(AsyncQueryTask<TicketReport>.QueryResult holder)
			throws Exception {
		if (refresh)
			MyTicketStatisticsActivity.offset = 0;
		holder.result = activity.zhiyueModel.ticketReportList(MyTicketStatisticsActivity.ticketId, 
				MyTicketStatisticsActivity.ticketStatus, String.valueOf(MyTicketStatisticsActivity.offset), 20);
		if (holder.result != null && holder.result.getItems() != null)
			holder.count = holder.result.getItems().size();
		else
			holder.count = 0;
		// Example: a refresh requests offset 0, and a reply with next 20 makes the following
		// load-more ask for 20; a null reply sets the offset back to 0.
		MyTicketStatisticsActivity.offset = holder.result == null ? 0 : holder.result.getNext();
	}
}
