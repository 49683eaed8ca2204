/*
 * Async query that fetches the clerk list from the activity's model and stores the ClerkResult for
 * ClerkListCallback; it passes no paging arguments.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ClerkListTask extends AsyncQueryTask<ClerkResult> {
    final ClerkManagerActivity activity;

    ClerkListTask(ClerkManagerActivity clerkManagerActivity) {
        this.activity = clerkManagerActivity;
    }

    @Override
    protected void query(AsyncQueryTask<ClerkResult>.QueryResult q) throws Exception {
        q.result = this.activity.zhiyueModel.ticketClerks();
    }
}
