/*
 * Click listener on a ticket row's shop area in TicketListAdapter. It opens the user info screen
 * for the ticket's user id, using the adapter's activity as the context.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShopUserClickListener implements View.OnClickListener {
    final TicketListAdapter adapter;
    final VoTicket ticket;

    ShopUserClickListener(TicketListAdapter adapter, VoTicket ticket) {
        this.adapter = adapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A null ticket or an id of zero or less does nothing; the id is passed as a decimal
        // string, so 42 becomes "42".
        if (null != ticket && ticket.getUserId() > 0) {
            UserInfoIntents.openUserInfo(adapter.activity, ticket.getUserId() + "", false);
        }
        NBSActionInstrumentation.onClickEventExit();

    }
}
