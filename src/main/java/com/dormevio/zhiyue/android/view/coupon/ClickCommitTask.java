/*
 * Posts one list of click name-value pairs through the tracker's model and stores the returned
 * action message as the query result; any exception propagates out of query.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.List;

import org.apache.http.NameValuePair;

class ClickCommitTask extends AsyncQueryTask<ActionMessage> {

	final ClickTracker owner;
	final List<NameValuePair> params;

	ClickCommitTask(ClickTracker owner, List<NameValuePair> params) {
		super();
		this.owner = owner;
		this.params = params;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult holder) throws Exception {
		holder.result = owner.zhiyueModel.userClickCommit(params);
	}

}
