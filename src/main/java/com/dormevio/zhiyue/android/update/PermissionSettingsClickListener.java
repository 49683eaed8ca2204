/*
 * Dialog button handler that opens the install permission settings through the static
 * AppUpdater.openInstallPermissionSettings. It holds only the activity passed to that call and
 * reads no updater state.
 */
package com.dormevio.zhiyue.android.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PermissionSettingsClickListener implements DialogHelper.DialogClickListener {
    final Activity activity;

    PermissionSettingsClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        AppUpdater.openInstallPermissionSettings(activity);
        NBSActionInstrumentation.onClickEventExit();

    }
}
