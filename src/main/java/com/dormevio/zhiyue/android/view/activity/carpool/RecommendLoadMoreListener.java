package com.dormevio.zhiyue.android.view.activity.carpool;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * The recommendations came with the screen, all of them, so there is no page to load.
 */
class RecommendLoadMoreListener implements FeedListAdapter.FeedListListener {
    final CarpoolRecommendActivity activity;

    RecommendLoadMoreListener(CarpoolRecommendActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so a footer load asks for nothing and no more rows come.
     */
    @Override
    public void onLoadStart(boolean isFooterLoading) {
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }
}
