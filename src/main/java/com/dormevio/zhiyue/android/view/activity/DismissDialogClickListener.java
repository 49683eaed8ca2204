/*
 * Closes the activity's permissionDialog and then finishes the splash activity, wrapped in the
 * NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissDialogClickListener implements DialogHelper.DialogClickListener {
    final SplashActivityBase activity;

    DismissDialogClickListener(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed before finish so that it is not left attached to a finishing
        // activity window.
        activity.permissionDialog.dismiss();
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
