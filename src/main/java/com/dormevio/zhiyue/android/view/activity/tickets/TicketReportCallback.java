/*
 * Applies one loaded page of ticket report data to the statistics activity. On a refreshing load,
 * onBegin puts the list into its loading state. When the page arrives, a refresh first clears the
 * adapter, and a non-empty page is then added, with paging continuing while the server's next
 * offset is positive. Failures show the state view and a toast, and any exception while updating
 * is logged.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketReportCallback implements AsyncQueryTask.AsyncLoadCallback {

	final boolean refresh;
	final MyTicketStatisticsActivity activity;

	TicketReportCallback(MyTicketStatisticsActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void handle(Exception ex, Object result, int total) {
		onReportLoaded(ex, (TicketReport) result, total);
	}

	@Override
	public void onBegin() {
		if (refresh)
			activity.loadMoreListView.setLoadingData();
	}

	public void onReportLoaded(Exception ex, TicketReport result, int total) {
		try {
			// The state view and loading indicator are reset first, so every outcome starts from
			// the same display.
			activity.stateView.setVisibility(8, false);
			activity.hideLoadingState();
			if ((ex != null) || (result == null)) {
				activity.stateView.setVisibility(0, false);
				ToastUtils.showMessage(activity.getActivity(), activity
						.getActivity().getString(R.string.get_fail)
						+ (ex == null ? "" : ex.getMessage()));
			} else {
				// An empty refreshing page clears the rows and shows the empty view; an empty further
				// page keeps the rows and ends paging.
				if (result.getItems() == null || result.getItems().size() == 0) {
					if (refresh) {
						activity.reportAdapter.clearReport();
						activity.showEmpty("");
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						activity.setHasMore(false);
					}
				} else {
					if (refresh) {
						activity.reportAdapter.clearReport();
					}
					activity.addReport(result);
					boolean hasItems = false;
					if (result.getItems() != null
							&& result.getItems().size() > 0)
						hasItems = true;
					boolean hasMore = false;
					// Example: next 40 means more pages exist and load-more stays on; next 0 stops
					// further loading.
					if (result.getNext() > 0)
						hasMore = true;
					if (!hasItems)
						activity.showEmpty("");
					else
						activity.setHasMore(hasMore);
				}
			}
		} catch (Exception e) {	
			LogUtils.logErrorWithTrace("MyTicketStatisticsActivity", "loadTicketReport handle error : ", e);
		}
	}
}
