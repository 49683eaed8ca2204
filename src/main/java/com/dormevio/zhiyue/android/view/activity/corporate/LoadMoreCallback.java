/*
 * Load-more handler installed by setLoadMoreEnabled. It requests the next 20 feed items without
 * clearing the list, but only when neither a load-more nor a refresh is running.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class LoadMoreCallback implements LoadMoreListView.OnLoadMoreListener {
    final LocationHelper controller;

    LoadMoreCallback(LocationHelper controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLoadMore() {
        if (!controller.isLoadingMore() && !controller.isRefreshing()) {
            controller.requestActivities(controller.userId, "postNoOfferJobs", false, false, 20);
            return true;
        } else {
            return false;
        }
    }
}
