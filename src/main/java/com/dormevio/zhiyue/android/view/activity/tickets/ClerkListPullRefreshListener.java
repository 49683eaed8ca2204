/*
 * Pull-to-refresh handler for the clerk list. If the activity reports that a load is running, it
 * only stops the refresh gesture; otherwise it starts a new clerk load.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClerkListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ClerkManagerActivity activity;

    ClerkListPullRefreshListener(ClerkManagerActivity clerkManagerActivity) {
        this.activity = clerkManagerActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (this.activity.isLoading()) {
            this.activity.stopRefresh();
        } else {
            this.activity.loadClerks();
        }
    }
}
