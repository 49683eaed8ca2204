package com.dormevio.zhiyue.android.view.activity.carpool;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The recommendations came with the screen and are not loaded again: a pull ends at once.
 */
class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CarpoolRecommendActivity activity;

    RecommendRefreshListener(CarpoolRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Completing at once hides the refresh indicator; without it, the pull would stay in its
        // refreshing state.
        refreshView.onRefreshComplete();
    }
}
