/*
 * Async query that sends the entered cellphone number to the model's add-clerk call. The returned
 * ClerkBean becomes the task result, which AddClerkCallback then inspects.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AddClerkTask extends AsyncQueryTask<ClerkBean> {
    final ClerkManagerActivity activity;
    final String cellphone;

    AddClerkTask(ClerkManagerActivity clerkManagerActivity, String str) {
        this.activity = clerkManagerActivity;
        this.cellphone = str;
    }

    @Override
    protected void query(AsyncQueryTask<ClerkBean>.QueryResult q) throws Exception {
        q.result = this.activity.zhiyueModel.ticketsAddClerk(this.cellphone);
    }
}
