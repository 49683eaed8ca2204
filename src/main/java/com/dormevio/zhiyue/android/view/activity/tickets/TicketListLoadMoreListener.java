/*
 * Load-more callback for the ticket list. It returns false while a load or refresh is running.
 * Otherwise it requests the next page without a refresh and returns true.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class TicketListLoadMoreListener implements LoadMoreListView.LoadMoreCallback {
    final MyCreateTicketListActivity activity;

    TicketListLoadMoreListener(MyCreateTicketListActivity myCreateTicketListActivity) {
        this.activity = myCreateTicketListActivity;
    }

    @Override
    public boolean onLoadMore() {
        if (this.activity.isLoading() || this.activity.isRefreshing()) {
            return false;
        }
        this.activity.loadTicketList(false);
        return true;
    }
}
