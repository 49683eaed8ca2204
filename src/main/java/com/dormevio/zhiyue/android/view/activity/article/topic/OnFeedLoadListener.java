package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * The topic's list asks for a page: the next one from its footer, else the head and the first
 * page; the posts loaded so far are counted.
 */
class OnFeedLoadListener implements FeedListAdapter.FeedListListener {
    final TopicListActivity activity;

    OnFeedLoadListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        // The footer asks for the next page only. Any other start reloads the head and the first
        // page.
        if (isFooterLoading) {
            activity.loadFeeds(false);
        } else {
            activity.refreshTopic(true);
        }
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
        // Read from the adapter after the load, so it counts every row the adapter holds.
        activity.loadedItemCount = activity.listAdapter.getCount();
    }
}
