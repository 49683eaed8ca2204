/*
 * Starts a non-refresh page load when the list asks for more, and returns true only if it did so;
 * nothing starts while a load or a refresh is running.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class MyTicketListLoadMoreListener implements LoadMoreListView.LoadMoreCallback {
	final MyTicketListActivity activity;

	MyTicketListLoadMoreListener(MyTicketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLoadMore() {
		if (!activity.isLoading() && !activity.isRefreshing()) {
			activity.loadTickets(false);
			return true;
		}
		return false;
	}

}
