/*
 * Click listener that starts a search in SearchResultActivity. It shows the footer loading state,
 * then executes a new SearchTask with the activity's current query q, inside instrumentation
 * enter/exit calls. These are the same steps as the load-more row in SearchItemClickListener.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchStartClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.loadMoreFooter.showLoading();
        activity.new SearchTask().execute(activity.q);
        NBSActionInstrumentation.onClickEventExit();
    }

    private final SearchResultActivity activity;

    SearchStartClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }
}
