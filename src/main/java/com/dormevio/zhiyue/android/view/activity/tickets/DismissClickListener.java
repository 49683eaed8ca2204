/*
 * Click handler that closes the dialog it was constructed with. Each click runs between the NBS
 * instrumentation enter and exit calls, so the dismissal sits inside one instrumented click event.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final ClerkManagerActivity activity;
    final Dialog dialog;

    DismissClickListener(ClerkManagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
