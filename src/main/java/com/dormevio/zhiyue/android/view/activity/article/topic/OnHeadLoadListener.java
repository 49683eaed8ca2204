package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the topic's list reloads its head and its first page.
 */
class OnHeadLoadListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopicListActivity activity;

    OnHeadLoadListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The same reload as a non-footer load start in OnFeedLoadListener.
        activity.refreshTopic(true);
    }
}
