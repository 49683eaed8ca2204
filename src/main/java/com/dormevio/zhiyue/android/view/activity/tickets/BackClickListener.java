/*
 * Click handler that finishes the controller's host activity, with the body placed between the NBS
 * instrumentation enter and exit calls; the controller attaches it to the back button only when
 * that button is shown.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
   final TicketListController controller;

    BackClickListener(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        controller.getActivity().finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
