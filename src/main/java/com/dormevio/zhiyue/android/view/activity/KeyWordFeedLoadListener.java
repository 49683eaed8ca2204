/*
 * Turns the list's load requests into page loads on the keyword screen: a footer load asks for the
 * next page, and any other load asks for the first.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * Loads the keyword feed's pages when its list asks.
 */
class KeyWordFeedLoadListener implements FeedListAdapter.FeedListListener {
    final KeyWordFeedActivity activity;

    KeyWordFeedLoadListener(KeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        if (isFooterLoading) {
            activity.loadNextPage();
        } else {
            activity.loadFirstPage();
        }
    }

    /**
     * Nothing to do here, because the page callbacks update the adapter themselves.
     */
    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }
}
