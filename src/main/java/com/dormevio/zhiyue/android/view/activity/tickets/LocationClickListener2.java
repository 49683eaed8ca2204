/*
 * Handles a click on a ticket row's location area by opening the service roadmap screen with the
 * coordinates and address captured when that row was bound. The launch runs between the
 * instrumentation agent's click-enter and click-exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LocationClickListener2 implements View.OnClickListener {

    final String address;

    final TicketListAdapter2 adapter;

    final String latitude;

    final String longitude;

    /**
     * Takes latitude before longitude, while getView reads the ticket's lbs text longitude first
     * and then swaps them into this order.
     */
    LocationClickListener2(TicketListAdapter2 ticketListAdapter, String latitude, String longitude, String address) {
        this.adapter = ticketListAdapter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServiceRoadmapActivity.start(adapter.activity, latitude, longitude, address);
        NBSActionInstrumentation.onClickEventExit();
    }
}
