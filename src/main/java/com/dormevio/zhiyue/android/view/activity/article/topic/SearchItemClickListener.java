/*
 * Reruns a past search when a history row is tapped: the keyword at that row fills the search
 * field and is passed straight to the activity's subject search.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectSearchActivity activity;

    SearchItemClickListener(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The keyword is looked up by row position in the history adapter, so the position must
        // index that adapter's current data.
        String data = activity.historyAdapter.getKeyword(position);
        activity.searchEdit.setText(data);
        activity.searchSubject(data);
        NBSActionInstrumentation.onItemClickExit();
    }
}
