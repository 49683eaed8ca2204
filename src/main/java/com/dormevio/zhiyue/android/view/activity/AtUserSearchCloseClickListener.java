/*
 * Closes the at-user search activity when its close control is clicked.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AtUserSearchCloseClickListener implements View.OnClickListener {

    final AtUserSearchActivity activity;

    AtUserSearchCloseClickListener(AtUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // No result is set before closing, so the caller gets the default canceled result and no
        // user.
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
