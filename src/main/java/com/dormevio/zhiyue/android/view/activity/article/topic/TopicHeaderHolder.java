package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

/**
 * The topic square's header: its refresh button reloads the posts.
 */
class TopicHeaderHolder {
    final TopicListController fragment;

    /**
     * refreshView must not be null; its click listener is set at once.
     */
    TopicHeaderHolder(TopicListController fragment, View refreshView) {
        this.fragment = fragment;
        refreshView.setOnClickListener(new RefreshClickListener(this));
    }
}
