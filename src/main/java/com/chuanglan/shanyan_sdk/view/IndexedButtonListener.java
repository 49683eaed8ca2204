/*
 * Handles a click on the custom view at a fixed index of the activity's customViewList: it closes
 * the page if that entry finishes on click, then calls its listener.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class IndexedButtonListener implements View.OnClickListener {
    final CmccLoginActivity activity;
    final int index;

    /**
     * The index is fixed here, but the list is read again on each click, so it must still contain
     * that index or get throws.
     */
    IndexedButtonListener(CmccLoginActivity cmccLoginActivity, int i) {
        this.activity = cmccLoginActivity;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.activity.customViewList.get(this.index).finishOnClick) {
            this.activity.finish();
        }
        if (this.activity.customViewList.get(this.index).listener != null) {
            this.activity.customViewList.get(this.index).listener.onClick(this.activity.context, view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
