/*
 * Click handler that dismisses the dialog it was built with, wrapped in the instrumentation
 * agent's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClerkDismissClickListener implements View.OnClickListener {
    final ClerkManagerActivity activity;
    final Dialog dialog;

    ClerkDismissClickListener(ClerkManagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the dismissal so the agent records the click as one
        // action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
