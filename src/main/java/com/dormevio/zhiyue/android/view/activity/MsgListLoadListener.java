/*
 * Turns the list's load requests into page loads on the message screen: footer loads fetch the
 * next page, and other loads fetch the first.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * Loads the group's messages when the list asks.
 */
class MsgListLoadListener implements FeedListAdapter.FeedListListener {
    final MsgListActivity activity;

    MsgListLoadListener(MsgListActivity activity) {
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

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }
}
