/*
 * Click listener for the notification prompt button that opens the system notification settings
 * through NotificationUtils; when the user comes back, the helper's onResume decides again whether
 * the prompt stays visible.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.view.View;

import com.dormevio.zhiyue.android.utils.NotificationUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OpenNotificationListener implements View.OnClickListener {
    final CarpoolHelperActivity activity;

    OpenNotificationListener(CarpoolHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NotificationUtils.openNotificationSettings(activity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
