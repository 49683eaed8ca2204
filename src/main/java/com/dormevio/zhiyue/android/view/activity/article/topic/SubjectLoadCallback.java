/*
 * Paging callback for the subject list: every load start, first page or footer, asks the activity
 * to load the next batch of subjects, and nothing happens on load end.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

class SubjectLoadCallback implements FeedListAdapter.FeedListListener {
    final SubjectSearchActivity activity;

    SubjectLoadCallback(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        activity.loadSubjectList();
    }
}
