/*
 * Click listener that sets the helper form's type to 2 and redraws the highlight; it is attached
 * to driverLayout, and 2 is also the form's starting type.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PassengerTypeClickListener implements View.OnClickListener {
    final CarpoolHelperActivity activity;
    PassengerTypeClickListener(CarpoolHelperActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // updateTypeSelection reads this field, so it must be called after the write.
        activity.type = 2;
        activity.updateTypeSelection();
        NBSActionInstrumentation.onClickEventExit();
    }
}
