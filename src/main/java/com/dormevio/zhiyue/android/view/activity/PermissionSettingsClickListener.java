/*
 * Positive-button handler for the camera prompt built in startCamera. It opens the system
 * app-details settings page for this app so the user can grant the camera permission there.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionSettingsClickListener implements DialogHelper.DialogClickListener {
    final ImagePickHelper picker;

    PermissionSettingsClickListener(ImagePickHelper picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen finds its target from a package: URI whose middle part is the
        // package name, taken from the picker's activity.
        Uri uri = Uri.fromParts("package", picker.activity.getPackageName(), null);
        intent.setData(uri);
        picker.activity.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
