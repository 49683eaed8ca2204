/*
 * Pull-to-refresh listener for the statistics list. It requests a refreshing load unless a load is
 * already running. In that case it calls stopRefreshing so the pull gesture ends without sending a
 * second request.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	final MyTicketStatisticsActivity activity;

	PullRefreshListener(MyTicketStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!activity.isLoading()) {
			activity.loadReports(true);
		} else {
			activity.stopRefreshing();
		}
	}
}
