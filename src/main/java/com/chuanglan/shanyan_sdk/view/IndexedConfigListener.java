/*
 * Handles a click on the custom view described by the customViewSettings entry at a fixed index.
 * It finishes the page when that entry's isFinish is set, then passes the context and view to its
 * custom interface, if one exists.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class IndexedConfigListener implements View.OnClickListener {
    final CmccLoginActivity activity;
    final int index;

    IndexedConfigListener(CmccLoginActivity cmccLoginActivity, int i) {
        this.activity = cmccLoginActivity;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The entry is fetched again for each check, so changes made to the list after
        // construction are seen here.
        if (this.activity.customViewSettings.get(this.index).isFinish()) {
            this.activity.finish();
        }
        if (this.activity.customViewSettings.get(this.index).getCustomInterface() != null) {
            this.activity.customViewSettings.get(this.index).getCustomInterface().onClick(this.activity.context, view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
