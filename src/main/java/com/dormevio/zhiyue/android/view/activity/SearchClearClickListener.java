/*
 * Clears ExpertSearchActivity's search input and hides the clear button; it does not touch
 * keyword, next or the results.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchClearClickListener implements View.OnClickListener {
    final ExpertSearchActivity expertSearchActivity;

    SearchClearClickListener(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the text field is emptied; the last submitted keyword stays on the activity until
        // the next Enter.
        expertSearchActivity.searchInput.setText("");
        expertSearchActivity.clearButton.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
