/*
 * Background query that asks the model to refund the ticket shown on TicketDetailsActivity, using
 * its sell id and ticket id; the activity's ticket must already be loaded when the task runs.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketRefundTask extends AsyncQueryTask<NormalResultCode> {

    TicketRefundTask(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult result) throws Exception {
        result.result = activity.zhiyueModel.ticketRefund(activity.ticket.getSellId(), activity.ticket.getTicketId());
    }

    final TicketDetailsActivity activity;
}
