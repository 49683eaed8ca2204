/*
 * Click handler for the single custom view held in activity.customViewItem. It closes the activity
 * when finishOnClick is set, then invokes the item's listener, if any, with the activity context
 * and the tapped view.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ItemClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    ItemClickListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The item is read at click time, so replacing customViewItem changes what later clicks
        // do.
        if (activity.customViewItem.finishOnClick) {
            activity.finish();
        }
        if (activity.customViewItem.listener != null) {
            activity.customViewItem.listener.onClick(activity.context, v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
