/*
 * Click listener that starts a phone call to the current ticket's telephone number through
 * KeyboardUtils.callPhone.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhoneCallClickListener implements View.OnClickListener {

    final TicketDetailsActivity activity;

    PhoneCallClickListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The number is read from activity.ticket at click time and given the tel: scheme, so
        // "12345" becomes "tel:12345".
        KeyboardUtils.callPhone(activity.getActivity(), "tel:"
                + activity.ticket.getTelephone());
        NBSActionInstrumentation.onClickEventExit();
    }
}
