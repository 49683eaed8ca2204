/*
 * Pull-to-refresh handler for the ticket list. If a load is running it only stops the refresh
 * gesture; otherwise it loads with refresh set to true, the mode in which TicketListTask restarts
 * at offset 0.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TicketListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyCreateTicketListActivity activity;

    TicketListPullRefreshListener(MyCreateTicketListActivity myCreateTicketListActivity) {
        this.activity = myCreateTicketListActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (this.activity.isLoading()) {
            this.activity.stopRefresh();
        } else {
            this.activity.loadTicketList(true);
        }
    }
}
