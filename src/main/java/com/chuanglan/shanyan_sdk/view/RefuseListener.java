/*
 * Handles the refuse button of the privacy prompt: it unticks the privacy checkbox, shows the main
 * login layout and hides the prompt, matching AgreeListener except for the checkbox state.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RefuseListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    RefuseListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The whole step is skipped when either the checkbox or the prompt view is null.
        if (this.activity.privacyCheckBox != null && this.activity.privacyPromptView != null) {
            this.activity.privacyCheckBox.setChecked(false);
            this.activity.mainLayout.setVisibility(View.VISIBLE);
            this.activity.privacyPromptView.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
