/*
 * On pull-to-refresh, reloads the list from the first page; if a page load is already running, it
 * only ends the refresh indicator so a refresh is not started on top of that load.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SelectAppListLoader owner;

    RefreshListener(SelectAppListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        if (!owner.isLoadingMore()) {
            owner.loadApps(true);
        } else {
            // 正在加载更多时直接结束刷新
            owner.destroy();
        }
    }
}
