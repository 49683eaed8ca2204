/*
 * Handles the agree button of the privacy prompt: it ticks the activity's privacy checkbox, hides
 * the prompt and shows the main login layout.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreeListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    AgreeListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The whole step is skipped when either the checkbox or the prompt view is null.
        if (this.activity.privacyCheckBox != null && this.activity.privacyPromptView != null) {
            // Ticking fires the checkbox's checked-change listener, if one is registered.
            this.activity.privacyCheckBox.setChecked(true);
            this.activity.privacyPromptView.setVisibility(View.GONE);
            this.activity.mainLayout.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
