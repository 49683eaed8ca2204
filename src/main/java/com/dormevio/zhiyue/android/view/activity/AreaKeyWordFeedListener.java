/*
 * Forwards FeedListAdapter load events to AreaKeyWordFeedActivity: a load end calls
 * onLikedIdsLoaded and ignores the liked id list, and a load start calls onFeedLoadEnd and ignores
 * the abandon flag.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

class AreaKeyWordFeedListener implements FeedListAdapter.FeedListListener {
    final AreaKeyWordFeedActivity activity;

    AreaKeyWordFeedListener(AreaKeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd(List<Object> userLikedIds) {
        activity.onLikedIdsLoaded();
    }

    @Override
    public void onLoadStart(boolean abandon) {
        activity.onFeedLoadEnd();
    }
}
