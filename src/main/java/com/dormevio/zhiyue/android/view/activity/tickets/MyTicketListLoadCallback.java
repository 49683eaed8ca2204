/*
 * Applies a loaded page of tickets to MyTicketListActivity. The load-state view and onLoadFinished
 * are handled before anything else, so they run on success and failure alike. A refresh clears the
 * adapter first and shows the empty view when the page has no items; otherwise the items go to
 * setData and paging follows the page's next offset. A failed load shows a toast with the failure
 * text plus the error message, if there is one.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MyTicketListLoadCallback implements AsyncQueryTask.AsyncLoadCallback {
	final MyTicketListActivity activity;
	final boolean refresh;

	MyTicketListLoadCallback(MyTicketListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void handle(final Exception error, final Object obj, final int offset) {
		handleResult(error, (MyTicketList)obj, offset);
	}

	public void handleResult(Exception error, final MyTicketList list,
			final int offset) {
		try {
			activity.loadStateView.setVisibility(8, false);
			activity.onLoadFinished();
			if (error == null && list != null) {
				if (refresh && activity.ticketAdapter != null) {
					activity.ticketAdapter.clearTickets();
				}
				if (refresh
						&& (list.getItems() == null || list.getItems().size() == 0)) {
					activity.showNoMore("");
					activity.emptyView.setVisibility(View.VISIBLE);
				} else {
					activity.setData(list.getItems());

					final boolean loadSuccess = (list.getItems() != null && list
							.getItems().size() > 0);
					// The has-more flag follows the server's next offset: 20 items with next 40
					// keeps paging on, while next 0 ends it.
					final boolean allSuccess = list.getLongNext() > 0;

					// A non-refresh load that returns no items ends paging regardless of the next
					// offset.
					if (!loadSuccess) {
						activity.showNoMore("");
					} else {
						activity.setHasMore(allSuccess);
					}
				}

			} else {

				activity.loadStateView.setVisibility(0, false);
				ToastUtils
						.showMessage(
								activity.getActivity(),
								activity.getActivity()
										.getString(R.string.get_fail)
										+ (error != null ? error.getMessage()
												: ""));

			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("MyTicketListActivity",
					"loadMyTicketList handle error : ", e);
		}
	}

}
