/*
 * Opens the service roadmap screen when tapped. It passes the two strings given at construction
 * and the address of the ticket the popup details activity holds. The ticket is read at click
 * time, not when the listener is built, so activity.ticket must be set before the click.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RoadmapClickListener implements View.OnClickListener {
    final TicketPopupDetailsActivity activity;
    final String extraOne;
    final String extraTwo;

    RoadmapClickListener(TicketPopupDetailsActivity ticketPopupDetailsActivity, String extrasAddress, String extrasName) {
        this.activity = ticketPopupDetailsActivity;
        this.extraOne = extrasAddress;
        this.extraTwo = extrasName;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServiceRoadmapActivity.start(activity.getActivity(), extraOne, extraTwo, activity.ticket.getAddress());
        NBSActionInstrumentation.onClickEventExit();
    }
}
