/*
 * Starts the next page load when the list asks for more, unless a page load or a refresh is
 * already running; the return value tells the list whether a load began.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class LoadMoreHandler implements LoadMoreListView.LoadMoreCallback {

    final SelectAppListLoader owner;

    LoadMoreHandler(SelectAppListLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadMore() {
        if (!owner.isLoadingMore() && !owner.isRefreshing()) {
            owner.loadApps(false);
            return true;
        } else {
            return false;
        }
    }
}
