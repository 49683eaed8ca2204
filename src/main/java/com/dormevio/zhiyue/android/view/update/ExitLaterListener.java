/*
 * Handles the exit button of the forced-update dialog: it records a "later" event and then asks
 * the application to exit from this activity.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.statistics.ErrorReporter;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ExitLaterListener implements DialogHelper.DialogClickListener {

    final UpdateController controller;
    final Activity activity;

    ExitLaterListener(UpdateController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Uses the same event name as LaterClickListener. The event is logged before exitApp runs,
        // so it is recorded before the app exits.
        ErrorReporter.logEvent(activity, "later");
        controller.application.exitApp(activity);
        NBSActionInstrumentation.onClickEventExit();
    }

}
