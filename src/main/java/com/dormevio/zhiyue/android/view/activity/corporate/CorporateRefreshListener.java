/*
 * Pull-to-refresh handler for the corporate home list. It reloads both activity lists and the
 * corporate profile for the given user id.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CorporateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final LocationHelper controller;
    final String userId;

    CorporateRefreshListener(LocationHelper controller, String userId) {
        this.controller = controller;
        this.userId = userId;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a load-more is running, the refresh is not started and the refresh spinner is just
        // stopped, so the two page loads do not overlap.
        if (!controller.isLoadingMore()) {
            controller.loadActivities(true);
            controller.loadCorporateProfile(userId);
        } else {
            controller.onRefreshFinished();
        }
    }
}
