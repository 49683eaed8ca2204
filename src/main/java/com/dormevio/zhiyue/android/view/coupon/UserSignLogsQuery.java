/*
 * Fetches the list of sign logs for a month through the user manager's getUserSignLogs, using the
 * owning UserSignActions' model, and stores that list as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;

import java.util.List;

class UserSignLogsQuery extends AsyncQueryTask<List<UserSignLog>> {

	final UserSignActions owner;
	final String month;

	UserSignLogsQuery(UserSignActions owner, String month) {

		this.owner = owner;
		this.month = month;
	}

	@Override
	protected void query(
			AsyncQueryTask<List<UserSignLog>>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.getUserManager().getUserSignLogs(month);
	}

}
