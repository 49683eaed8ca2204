/*
 * Accepts the privacy prompt. It checks the privacy checkbox, hides the prompt layout and shows
 * the main layout again. It mirrors HideCheckListener, except that the box ends up checked.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowCheckListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    ShowCheckListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tap does nothing unless both the checkbox and the prompt layout exist. mainLayout
        // itself is not checked for null.
        if (activity.privacyCheckBox != null && activity.privacyPromptLayout != null) {
            activity.privacyCheckBox.setChecked(true);
            activity.privacyPromptLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
