/*
 * Forwards the feed adapter's load lifecycle to the attention fragment: onLoadStart sets its
 * loading flag to true and onLoadEnd clears it, whatever the footer state or the updated items.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

class AttentionLoadCallback implements FeedListAdapter.FeedListListener{

    final AttentionTopicFragment fragment;
    AttentionLoadCallback(AttentionTopicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        fragment.setLoading(true);
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
        fragment.setLoading(false);
    }
}
