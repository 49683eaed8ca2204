/*
 * Async query that confirms the ticket shown by TicketPopupDetailsActivity. It reads the ticket's
 * sell id and ticket id when the query runs and stores the NormalResultCode reply for
 * TicketConfirmHandler.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketConfirmTask extends AsyncQueryTask<NormalResultCode> {
    final TicketPopupDetailsActivity activity;

    TicketConfirmTask(TicketPopupDetailsActivity ticketPopupDetailsActivity) {
        this.activity = ticketPopupDetailsActivity;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult q) throws Exception {
        q.result = this.activity.zhiyueModel.ticketConfirm(this.activity.ticket.getSellId(), this.activity.ticket.getTicketId());
    }
}
