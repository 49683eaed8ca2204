/*
 * Fetches sign info from the user manager via userSignInfo, through the owning UserSignActions'
 * model, and stores the VoUserSign as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;

class UserSignInfoQuery extends AsyncQueryTask<VoUserSign> {

	final UserSignActions owner;

	UserSignInfoQuery(UserSignActions owner) {

		this.owner = owner;
	}

	@Override
	protected void query(AsyncQueryTask<VoUserSign>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.getUserManager().userSignInfo();
	}

}
