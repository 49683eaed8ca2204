/*
 * Handles the update button of the optional-update dialog: it records a "try update" event and
 * calls performUpdate with silent false and force false. Only the force flag differs from
 * UpdateNowListener, and silent differs from the background path, which passes true.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.statistics.ErrorReporter;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UpdateNowSilentListener implements DialogHelper.DialogClickListener {

    final UpdateController controller;
    final Activity activity;
    final String url;
    final String desc;

    UpdateNowSilentListener(UpdateController controller, Activity activity,
                            String url, String desc) {
        this.controller = controller;
        this.activity = activity;
        this.url = url;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ErrorReporter.logEvent(activity, "try update");
        controller.performUpdate(url, desc, false, false, activity);
        NBSActionInstrumentation.onClickEventExit();
    }

}
