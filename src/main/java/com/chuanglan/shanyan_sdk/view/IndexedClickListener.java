/*
 * Runs the click behaviour of one entry in the activity's clickItems list, chosen by the index
 * fixed at construction. It finishes the activity when that entry asks for it, then calls the
 * entry's callback with the activity context and the tapped view.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class IndexedClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    /**
     * Position in activity.clickItems. The list is read again on every click, so the index must
     * stay in range for as long as the listener is attached.
     */
    final int index;

    IndexedClickListener(ShanYanOneKeyActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (activity.clickItems.get(index).finishOnClick) {
            activity.finish();
        }
        if (activity.clickItems.get(index).listener != null) {
            activity.clickItems.get(index).listener.onClick(activity.context, v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
