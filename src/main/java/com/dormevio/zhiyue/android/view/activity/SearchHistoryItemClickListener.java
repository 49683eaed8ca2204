/*
 * Click listener for one search-history row: it puts that entry into the search box and the
 * keyword, hides the history list and runs the search.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchHistoryItemClickListener implements View.OnClickListener {
    final ExpertSearchActivity.ExpertSearchAdapter adapter;
    final int position;

    SearchHistoryItemClickListener(ExpertSearchActivity.ExpertSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The row view is made unclickable before the search runs, and this listener never turns
        // it back on.
        v.setClickable(false);
        // position is fixed at construction, so mList must still hold that index when the tap
        // arrives.
        adapter.activity.searchInput.setText(adapter.mList.get(position));
        adapter.activity.keyword = adapter.mList.get(position);
        adapter.activity.historyView.hide();
        adapter.activity.commit();
        NBSActionInstrumentation.onClickEventExit();
    }
}
