/*
 * Calls the user manager's userSign through the owning UserSignActions' model and stores the
 * returned VoUserSign as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;

class UserSignQuery extends AsyncQueryTask<VoUserSign> {

	final UserSignActions owner;

	UserSignQuery(UserSignActions owner) {

		this.owner = owner;
	}

	@Override
	protected void query(AsyncQueryTask<VoUserSign>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.getUserManager().userSign();
	}

}
