/*
 * Click handler that posts a SearchKeywordEvent carrying the row's word on the activity's event
 * bus and then refreshes the search history.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.event.search.SearchKeywordEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchWordClickListener implements View.OnClickListener {
    final SquareSearchActivity.SearchSuggestionViewHolder holder;
    final String word;

    SearchWordClickListener(SquareSearchActivity.SearchSuggestionViewHolder searchSuggestionViewHolder, String w) {
        this.holder = searchSuggestionViewHolder;
        this.word = w;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Unlike the other row listeners, this does not call doSearch itself; it leaves the search
        // to whatever handles the posted event.
        holder.activity.eventBus.post(new SearchKeywordEvent(word));
        holder.activity.refreshHistory();
        NBSActionInstrumentation.onClickEventExit();
    }
}
