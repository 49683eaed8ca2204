/*
 * Click listener that sets the helper form's type to 1 and redraws the type highlight;
 * CarpoolHelperActivity attaches it to passengerLayout.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DriverTypeClickListener implements View.OnClickListener {
    final CarpoolHelperActivity activity;
    DriverTypeClickListener(CarpoolHelperActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Writes the shared field directly, so updateTypeSelection must follow to show the change.
        activity.type = 1;
        activity.updateTypeSelection();
        NBSActionInstrumentation.onClickEventExit();
    }
}
