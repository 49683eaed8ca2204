/*
 * Clears the search history when clicked: it empties the activity's history list, drops the
 * history adapter's data and shows the empty-history placeholder, all between the paired
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearSearchClickListener implements View.OnClickListener {
    final SubjectSearchActivity activity;

    ClearSearchClickListener(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.historyList.clear();
        activity.historyAdapter.clearData();
        activity.emptyHistoryView.setVisibility(View.VISIBLE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
