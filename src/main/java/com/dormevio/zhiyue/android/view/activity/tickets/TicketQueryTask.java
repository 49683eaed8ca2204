/*
 * Background query that fetches one ticket by id for the web purchase flow through the
 * application-wide model, passing the literal sid "0"; the VoTicket becomes the task result.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketQueryTask extends AsyncQueryTask<VoTicket> {

    TicketQueryTask(TicketBuyJsApi jsApi, long ticketId) {
        this.jsApi = jsApi;
        this.ticketId = ticketId;
    }

    @Override
    protected void query(AsyncQueryTask<VoTicket>.QueryResult result) throws Exception {
        result.result = ZhiyueApplication.getInstance().getZhiyueModel().getTicket(ticketId, "0");
    }

    final TicketBuyJsApi jsApi;
    final long ticketId;
}
