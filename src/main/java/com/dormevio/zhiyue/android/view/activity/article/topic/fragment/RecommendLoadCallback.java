package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * Loads the next page of recommended topics whenever the list asks for one.
 */
class RecommendLoadCallback implements FeedListAdapter.FeedListListener {
    final RecommendTopicFragment fragment;

    RecommendLoadCallback(RecommendTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        // Every load request, from the footer or not, fetches the page at the fragment's current
        // offset. Nothing is done when a load ends.
        fragment.loadData();
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }
}
