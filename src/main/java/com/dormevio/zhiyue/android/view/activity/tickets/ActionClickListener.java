/*
 * Dialog click listener that hands a confirmed dialog button press to the ticket details activity,
 * which decides what the confirmed action does.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickListener implements DialogHelper.DialogClickListener {

    final TicketDetailsActivity activity;

    ActionClickListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Runs between the instrumentation enter and exit calls, so exit runs only after
        // onActionConfirmed returns.
        activity.onActionConfirmed();
        NBSActionInstrumentation.onClickEventExit();

    }
}
