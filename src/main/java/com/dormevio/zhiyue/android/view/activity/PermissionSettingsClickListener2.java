/*
 * Dialog button handler that opens the app's system permission settings through XXPermissions,
 * passing true as the second argument. It does so only when the app targets API 23 or later, the
 * level where runtime permissions begin.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Build;
import android.view.View;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionSettingsClickListener2 implements DialogHelper.DialogClickListener {
    final SplashActivityBase activity;

    PermissionSettingsClickListener2(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (activity.getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // If the settings screen fails to open, the error is logged with its trace and the
            // click ends normally.
            try {
                XXPermissions.gotoPermissionSettings(activity.getActivity(), true);
            } catch (Exception e1) {
                LogUtils.logErrorWithTrace("SplashActivityBase", "gotoPermissionSettings  error ", e1);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
