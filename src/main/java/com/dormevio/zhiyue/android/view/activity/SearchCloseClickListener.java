/*
 * Closes ExpertSearchActivity on click by calling finish, between the NBS click enter and exit
 * calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchCloseClickListener implements View.OnClickListener {
    final ExpertSearchActivity expertSearchActivity;

    SearchCloseClickListener(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // finish is requested before onClickEventExit, so the exit call still runs in the same
        // handler.
        expertSearchActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
