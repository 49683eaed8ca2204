/*
 * Click handler that UpdateController.showCheckError attaches to the check-error dialog; its
 * onClick only runs the instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.update;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RetryClickListener implements DialogHelper.DialogClickListener {

    final UpdateController controller;

    RetryClickListener(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

}
