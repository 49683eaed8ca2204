/*
 * Retry callback for the load-failed view: it requests a refreshing load, the same call
 * pull-to-refresh makes.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class StatisticsRefreshListener implements LoadFailedHelper.RefreshCallback {

	final MyTicketStatisticsActivity activity;

	StatisticsRefreshListener(MyTicketStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReload() {
   	 activity.loadReports(true);
	}
}
