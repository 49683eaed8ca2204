/*
 * Pull-to-refresh handler for the ticket list that reloads recommendations through the controller.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TicketListController controller;

    PullToRefreshListener(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a load-more is in progress no second query is started; the pull indicator is just
        // closed through stopRefreshing.
        if (!controller.isLoadingMore()) {
            controller.loadData();
        } else {
            controller.stopRefreshing();
        }
    }
}
