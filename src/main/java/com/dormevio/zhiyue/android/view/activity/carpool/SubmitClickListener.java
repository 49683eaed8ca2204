/*
 * Click listener for the publish text that runs CarpoolHelperActivity.submit, which does all
 * validation and sending.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubmitClickListener implements View.OnClickListener {
    final CarpoolHelperActivity activity;
    SubmitClickListener(CarpoolHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // For anonymous users submit opens the login screen instead of sending.
        activity.submit();
        NBSActionInstrumentation.onClickEventExit();
    }
}
