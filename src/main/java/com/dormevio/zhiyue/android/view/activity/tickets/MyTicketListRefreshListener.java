/*
 * Starts a refreshing load on pull-to-refresh unless a load is already running. In that case the
 * pull is ended at once, so no second request overlaps the current one.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyTicketListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyTicketListActivity activity;

	MyTicketListRefreshListener(MyTicketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		if (!activity.isLoading()) {
			activity.loadTickets(true);
		} else {
			activity.onRefreshComplete();
		}

	}
}
