package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The activity is finished first, then the custom listener still runs with the activity's context.
 */
@NBSInstrumented
class CustomButtonListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    CustomButtonListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.activity.customView.closeOnClick) {
            this.activity.finish();
        }
        if (this.activity.customView.customListener != null) {
            this.activity.customView.customListener.onClick(this.activity.context, view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
