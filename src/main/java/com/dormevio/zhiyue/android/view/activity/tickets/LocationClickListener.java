/*
 * Click handler for the header's location text: it turns the DynamicLocation shown there into a
 * link and opens it from the controller's activity.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.DynamicLocation;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LocationClickListener implements View.OnClickListener {
    final TicketListController controller;
    final DynamicLocation location;

    LocationClickListener(TicketListController controller, DynamicLocation location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The link is built from the location's type and id, so the destination follows whatever
        // the latest recommendation result supplied to showLocation.
        AdLinkOpener.open(controller.getActivity(), new LinkBvo(location.getType(), location.getId()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
