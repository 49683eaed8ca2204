/*
 * Dials through KeyboardUtils with a tel: URI built from the telephone number of the ticket the
 * popup details activity holds. The ticket is read when the view is tapped, so it must already be
 * loaded by then.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TelephoneClickListener implements View.OnClickListener {
    final TicketPopupDetailsActivity activity;

    TelephoneClickListener(TicketPopupDetailsActivity ticketPopupDetailsActivity) {
        this.activity = ticketPopupDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        KeyboardUtils.dial(activity.getActivity(), "tel:" + activity.ticket.getTelephone());
        NBSActionInstrumentation.onClickEventExit();
    }
}
