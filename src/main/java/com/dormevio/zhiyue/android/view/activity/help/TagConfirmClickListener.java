/*
 * Forwards a tap on the tag selector's confirm button to the selector's confirm method.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The tag choice's confirm button.
 */
@NBSInstrumented
class TagConfirmClickListener implements View.OnClickListener {
    final HelpTagSelectorActivity activity;

    TagConfirmClickListener(HelpTagSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket confirm, so the tap is recorded around
        // its work.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.confirm();
        NBSActionInstrumentation.onClickEventExit();
    }
}
