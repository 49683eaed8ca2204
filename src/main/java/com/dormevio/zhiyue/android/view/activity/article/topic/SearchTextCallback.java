/*
 * Paging callback for the search results list: each load start, whether for the first page or a
 * footer load, reruns the search with the field's current text, and load end needs no work.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

class SearchTextCallback implements FeedListAdapter.FeedListListener {
    final SubjectSearchActivity activity;

    SearchTextCallback(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    @Override
    public void onLoadStart(boolean isFooterLoading) {
        // 按当前输入加载搜索结果
        String text = activity.searchEdit.getText().toString();
        activity.loadSearchResult(text);
    }
}
