/*
 * Same pattern as for clickItems, but over activity.customViews. The entry at the fixed index
 * decides through isFinish whether to close the screen. Its getCustomInterface callback, when
 * present, receives the context and the tapped view.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class IndexedItemClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    /**
     * Index into activity.customViews, looked up afresh on each click, so the list must not shrink
     * below it.
     */
    final int index;

    IndexedItemClickListener(ShanYanOneKeyActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (activity.customViews.get(index).isFinish()) {
            activity.finish();
        }
        if (activity.customViews.get(index).getCustomInterface() != null) {
            activity.customViews.get(index).getCustomInterface().onClick(activity.context, v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
