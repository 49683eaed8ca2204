/*
 * Load-more callback for the statistics list: it requests the next page only when neither a load
 * nor a refresh is running, and returns whether a request was started.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class LoadMoreHandler implements LoadMoreListView.LoadMoreCallback {

	final MyTicketStatisticsActivity activity;

	LoadMoreHandler(MyTicketStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLoadMore() {
		if (!activity.isLoading() && !activity.isRefreshing()) {
			activity.loadReports(false);
			return true;
		}
		return false;
	}

}
