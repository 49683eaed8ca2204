/*
 * Background query that fetches one ticket using the ticketId and sid read from
 * TicketDetailsActivity when it runs; the VoTicket becomes the task result.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketDetailsLoadTask extends AsyncQueryTask<VoTicket> {

    TicketDetailsLoadTask(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<VoTicket>.QueryResult result) throws Exception {
        result.result = activity.zhiyueModel.getTicket(activity.ticketId, activity.sid);
    }

    final TicketDetailsActivity activity;
}
