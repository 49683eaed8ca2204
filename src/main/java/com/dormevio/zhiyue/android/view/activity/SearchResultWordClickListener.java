/*
 * Click handler for a suggestion row that runs a search for the row's word through the activity
 * reached from the suggestion view holder, the same call history rows make.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchResultWordClickListener implements View.OnClickListener {
    final SquareSearchActivity.SearchSuggestionViewHolder holder;
    final String word;

    SearchResultWordClickListener(SquareSearchActivity.SearchSuggestionViewHolder searchSuggestionViewHolder, String w) {
        this.holder = searchSuggestionViewHolder;
        this.word = w;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        holder.activity.doSearch(word);
        NBSActionInstrumentation.onClickEventExit();
    }
}
