/*
 * Empties the search box when its delete icon is tapped. The class only clears the text and leaves
 * the list to whatever reacts to that text change.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextClickListener implements View.OnClickListener {
    final SelectAppListActivity activity;

    ClearTextClickListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.searchEditText.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }
}
