/*
 * Shares a user with a recipient through ZhiyueModel.shareUser, passing the given text and
 * social_data and using the owning UserSignActions' model, and stores the returned ActionMessage
 * as the query result for AsyncQueryTask to deliver.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ShareUserQuery extends AsyncQueryTask<ActionMessage> {

	final UserSignActions owner;
	final String text;
	final String userId;
	final String recipient_id;
	final String social_data;

	ShareUserQuery(UserSignActions owner, String text,
			String userId, String recipient_id, String social_data) {
		this.owner = owner;
		this.text = text;
		this.userId = userId;
		this.recipient_id = recipient_id;
		this.social_data = social_data;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.shareUser(text, userId,
				recipient_id, social_data);
	}

}
