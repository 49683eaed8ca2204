/*
 * Handles a click on one custom view of the login page: it closes the page when the view is set to
 * finish on click, then calls the view's own listener with the activity context.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CustomButtonListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    CustomButtonListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.activity.customView.finishOnClick) {
            this.activity.finish();
        }
        // Still runs after finish, because finish only schedules the activity to close.
        if (this.activity.customView.listener != null) {
            this.activity.customView.listener.onClick(this.activity.context, view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
