/*
 * Background query that loads the ticket for the activity's ticketId through
 * zhiyueModel.getTicket, with an empty string as the second argument, and puts the result in the
 * query holder.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketLoadTask extends AsyncQueryTask<VoTicket> {
    final TicketPopupDetailsActivity activity;

    TicketLoadTask(TicketPopupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<VoTicket>.QueryResult holder) throws Exception {
        holder.result = activity.zhiyueModel.getTicket(activity.ticketId, "");
    }
}
