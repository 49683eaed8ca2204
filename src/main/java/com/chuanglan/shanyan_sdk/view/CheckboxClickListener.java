/*
 * Forwards a click on another view to the privacy checkbox with performClick, so the box toggles
 * and runs its own listeners as if it were tapped directly.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CheckboxClickListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    CheckboxClickListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.privacyCheckBox.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
