/*
 * Looks up the sign log for one day through the user manager's getUserSignLog and stores the
 * returned string map as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import java.util.Map;

class UserSignLogQuery extends AsyncQueryTask<Map<String, String>> {

	final UserSignActions owner;
	final String day;

	UserSignLogQuery(UserSignActions owner, String day) {

		this.owner = owner;
		this.day = day;
	}

	@Override
	protected void query(
			AsyncQueryTask<Map<String, String>>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.getUserManager().getUserSignLog(day);
	}

}
