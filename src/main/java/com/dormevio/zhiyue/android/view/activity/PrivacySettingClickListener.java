/*
 * Dialog button handler that sets the LinkedME SDK privacy status to true. It then asks the splash
 * activity to request startup permissions, passing the tips_startup_permission text.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrivacySettingClickListener implements DialogHelper.DialogClickListener {
    final SplashActivityBase activity;

    PrivacySettingClickListener(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LogUtils.logDebug("SplashActivityBase", "LinkedME setPrivacyStatus(true)");
        // Consent is recorded first, so it stays set whatever the permission request later
        // returns.
        com.microquation.linkedme.android.LinkedME.getInstance().setPrivacyStatus(true);
        activity.requestStartupPermissions(activity.getActivity().getString(R.string.tips_startup_permission));
        NBSActionInstrumentation.onClickEventExit();
    }
}
