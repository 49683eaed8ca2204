/*
 * Lets a tap on another view toggle the privacy checkbox. It calls performClick on the checkbox,
 * which runs the checkbox's own click handling and any checked-change listener as a direct tap
 * would.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrivacyClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    PrivacyClickListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.privacyCheckBox.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
