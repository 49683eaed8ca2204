/*
 * Closes the select-app screen when its title-bar back icon is tapped, with click instrumentation
 * calls around the action.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final SelectAppListActivity activity;

    BackClickListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The activity's finish override also releases its location helper before the screen
        // closes.
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
