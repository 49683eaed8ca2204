/*
 * Click listener that forwards each click to the activity's handleClick, wrapped between the
 * instrumentation enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FrameBaseClickListener implements View.OnClickListener {
    final FrameActivityBase activity;

    FrameBaseClickListener(FrameActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each enter call is paired with the exit call below, around the forwarded click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.handleClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
