/*
 * Sends the user to the system app-details settings page for this app when a dialog button is
 * clicked. The click body sits between the instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class AppSettingsClickListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.DialogClickListener {
    final Activity activity;

    AppSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details page picks which app to show from this "package" scheme URI, built from the
        // activity's own package name.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
