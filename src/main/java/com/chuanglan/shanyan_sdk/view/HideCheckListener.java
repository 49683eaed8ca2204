/*
 * Declines the privacy prompt. It unchecks the privacy checkbox, shows the main layout again and
 * hides the prompt layout.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HideCheckListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    HideCheckListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tap does nothing unless both the checkbox and the prompt layout exist. mainLayout
        // itself is not checked for null.
        if (activity.privacyCheckBox != null && activity.privacyPromptLayout != null) {
            activity.privacyCheckBox.setChecked(false);
            activity.mainLayout.setVisibility(View.VISIBLE);
            activity.privacyPromptLayout.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
