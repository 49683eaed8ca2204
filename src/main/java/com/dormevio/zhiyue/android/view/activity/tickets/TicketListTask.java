/*
 * Fetches one page of the activity user's created tickets, asking for 20 at the static offset
 * shared with MyCreateTicketListActivity. It then moves that offset on for the next call.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketListTask extends AsyncQueryTask<MyTicketList> {
    final MyCreateTicketListActivity activity;
    final boolean refresh;

    TicketListTask(MyCreateTicketListActivity myCreateTicketListActivity, boolean z) {
        this.activity = myCreateTicketListActivity;
        this.refresh = z;
    }

    @Override
    protected void query(AsyncQueryTask<MyTicketList>.QueryResult q) throws Exception {
        // A refresh resets the shared offset to 0 before the call, so the first page is fetched.
        if (this.refresh) {
            MyCreateTicketListActivity.offset = 0;
        }
        q.result = this.activity.zhiyueModel.corporateTicketsList(MyCreateTicketListActivity.offset, 20, this.activity.userId);
        if (q.result == null || q.result.getItems() == null) {
            q.count = 0;
        } else {
            q.count = q.result.getItems().size();
        }
        // The offset becomes the reply's next value, for example 20 after a first page of 20. It
        // falls back to 0 when no reply arrives, and count holds the item total or 0.
        MyCreateTicketListActivity.offset = q.result == null ? 0 : q.result.getLongNext();
    }
}
