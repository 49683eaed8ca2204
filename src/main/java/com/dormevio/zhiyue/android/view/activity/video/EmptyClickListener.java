/*
 * A dialog click listener that takes no action. It only brackets the click with the
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class EmptyClickListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.DialogClickListener {
    EmptyClickListener() {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
