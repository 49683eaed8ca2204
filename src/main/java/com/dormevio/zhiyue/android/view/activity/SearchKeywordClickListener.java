/*
 * Click handler for a search history row that runs a search for the row's word, through the
 * activity reached from the view holder.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchKeywordClickListener implements View.OnClickListener {
    final SquareSearchActivity.SearchHistoryViewHolder holder;
    final String word;

    SearchKeywordClickListener(SquareSearchActivity.SearchHistoryViewHolder searchHistoryViewHolder, String w) {
        this.holder = searchHistoryViewHolder;
        this.word = w;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        holder.activity.doSearch(word);
        NBSActionInstrumentation.onClickEventExit();
    }
}
