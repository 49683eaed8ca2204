/*
 * Gets the VoScore straight from the user manager via getUserSorce, with no user fetch, and stores
 * it as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.VoScore;

class UserScoreQuery extends AsyncQueryTask<VoScore> {

	final UserSignActions owner;

	UserScoreQuery(UserSignActions owner) {
		this.owner = owner;
	}

	@Override
	protected void query(AsyncQueryTask<VoScore>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.getUserManager().getUserSorce();
	}

}
