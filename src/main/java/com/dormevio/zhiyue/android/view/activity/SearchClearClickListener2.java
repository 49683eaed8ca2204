/*
 * Click listener that empties SearchResultActivity's search input, inside instrumentation
 * enter/exit calls. It does not itself start a search or clear the shown results.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchClearClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.searchInput.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }

    private final SearchResultActivity activity;

    SearchClearClickListener2(SearchResultActivity activity) {
        this.activity = activity;
    }
}
