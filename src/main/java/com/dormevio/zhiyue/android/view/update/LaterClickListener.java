/*
 * Handles the later button of the optional-update dialog by recording a "later" event. It starts
 * no download and does not touch the need-check flag, so any further update step depends on a
 * later checkUpdate call.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.statistics.ErrorReporter;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LaterClickListener implements DialogHelper.DialogClickListener {

    final UpdateController controller;
    final Activity activity;

    LaterClickListener(UpdateController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ErrorReporter.logEvent(activity, "later");
        NBSActionInstrumentation.onClickEventExit();
    }

}
