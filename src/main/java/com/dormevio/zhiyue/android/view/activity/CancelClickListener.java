/*
 * Negative-button handler for the camera prompt built in startCamera. Its click does nothing of
 * its own beyond the instrumentation enter and exit calls, so choosing it starts neither the
 * camera nor the settings screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements DialogHelper.DialogClickListener {
    final ImagePickHelper picker;

    CancelClickListener(ImagePickHelper picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
