/*
 * Background query that fetches the sell state for one sell id through the activity's zhiyueModel
 * and stores the returned code in the query holder. Any exception thrown by the model call
 * propagates out of query.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class SellQueryTask extends AsyncQueryTask<NormalResultCode> {
    final TicketPopupDetailsActivity activity;
    final String sellId;

    SellQueryTask(TicketPopupDetailsActivity activity, String sellId) {
        this.activity = activity;
        this.sellId = sellId;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult holder) throws Exception {
        holder.result = activity.zhiyueModel.ticketQuerySell(sellId);
    }
}
