/*
 * Clears the at-user search box when its clear control is clicked.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AtUserSearchClearClickListener implements View.OnClickListener {

    final AtUserSearchActivity activity;

    AtUserSearchClearClickListener(AtUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the text of the search field is set here. The enter and exit instrumentation calls
        // wrap this single step.
        activity.searchInput.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }
}
