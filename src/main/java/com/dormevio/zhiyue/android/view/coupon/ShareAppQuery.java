/*
 * Shares the app with the given text and target through the owning UserSignActions' ZhiyueModel,
 * and stores the returned ActionMessage as the query result for AsyncQueryTask to deliver.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ShareAppQuery extends AsyncQueryTask<ActionMessage> {

	final UserSignActions owner;
	final String text;
	final String target;

	ShareAppQuery(UserSignActions owner, String text, String target) {

		this.owner = owner;
		this.text = text;
		this.target = target;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.shareApp(text, target);
	}

}
