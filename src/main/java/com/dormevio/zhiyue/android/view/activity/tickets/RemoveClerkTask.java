/*
 * Async query that calls the model's remove-clerk operation with the clerk user id given at
 * construction, and stores the NormalResultCode reply for RemoveClerkCallback.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class RemoveClerkTask extends AsyncQueryTask<NormalResultCode> {
    final ClerkManagerActivity activity;
    final long clerkUserid;

    RemoveClerkTask(ClerkManagerActivity clerkManagerActivity, long j) {
        this.activity = clerkManagerActivity;
        this.clerkUserid = j;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult q) throws Exception {
        q.result = this.activity.zhiyueModel.ticketsRemoveClerk(this.clerkUserid);
    }
}
