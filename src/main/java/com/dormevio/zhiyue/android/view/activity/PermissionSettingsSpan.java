/*
 * Clickable text span that sends the user to the app's permission settings through XXPermissions
 * when the app targets API 23 or higher. It draws without the underline.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionSettingsSpan extends ClickableSpan {
    final SplashActivityBase activity;

    PermissionSettingsSpan(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // With an older target SDK the click does nothing beyond the instrumentation calls.
        if (activity.getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Unlike the dialog listener, this uses the one-argument form and only prints the
            // stack trace on failure.
            try {
                XXPermissions.gotoPermissionSettings(activity.getActivity());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {   //去掉下划线
        ds.setUnderlineText(false);
    }
}
