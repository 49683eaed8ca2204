package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * Loads the next page of the normal subject list whenever the adapter asks for more data;
 * loading-state changes are ignored.
 */
class SubjectLoadCallback implements FeedListAdapter.FeedListListener {
    final SubjectSearchActivity activity;

    SubjectLoadCallback(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onDataLoaded(List<Object> datas) {
        activity.loadSubjectList();
    }
}
