/*
 * Click listener for the address on the ticket details screen. It opens the service roadmap screen
 * with the coordinates captured at construction and the address of the activity's current ticket.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressNavigateClickListener implements View.OnClickListener {

    final TicketDetailsActivity activity;
    final String lbsX;
    final String lbsY;

    AddressNavigateClickListener(TicketDetailsActivity activity, String lbsX, String lbsY) {
        this.activity = activity;
        this.lbsX = lbsX;
        this.lbsY = lbsY;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The coordinates are fixed when the listener is built, but the address is read from
        // activity.ticket on each click, so a replaced ticket changes the address and not the
        // coordinates.
        ServiceRoadmapActivity.start(activity.getActivity(),
                lbsX, lbsY, activity.ticket.getAddress());
        NBSActionInstrumentation.onClickEventExit();
    }
}
