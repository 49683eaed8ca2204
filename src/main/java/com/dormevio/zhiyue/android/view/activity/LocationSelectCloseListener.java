/*
 * Click handler that closes the location select screen by finishing its activity, inside the same
 * click instrumentation enter and exit calls the other listeners use.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LocationSelectCloseListener implements View.OnClickListener {

    final SquareLocationSelectActivity activity;

    LocationSelectCloseListener(SquareLocationSelectActivity squareLocationSelectActivity) {
        this.activity = squareLocationSelectActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
