/*
 * Background query that sends a business verification request for the given name and code through
 * the activity's model; the returned result code reaches whatever callback the caller attaches to
 * the task.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class BusinessVerifyTask extends AsyncQueryTask<NormalResultCode>{

    final String name;
    final String verifyCode;
	final MyTicketManagerActivity activity;

	BusinessVerifyTask(MyTicketManagerActivity activity, String name, String verifyCode) {
		this.activity = activity;
        this.name = name;
        this.verifyCode = verifyCode;
	}

	@Override
	protected void query(AsyncQueryTask<NormalResultCode>.QueryResult holder)
			throws Exception {
		holder.result = activity.zhiyueModel.ticketsEditBusinessVerify(name, verifyCode);
	}
}
