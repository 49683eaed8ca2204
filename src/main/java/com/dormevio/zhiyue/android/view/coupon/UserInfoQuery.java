/*
 * Fetches the current user through the owning UserSignActions' model and stores that User as the
 * query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.meta.user.User;

class UserInfoQuery extends AsyncQueryTask<User> {

	final UserSignActions owner;
	final boolean be_generate;
	final boolean reload;

	UserInfoQuery(UserSignActions owner, boolean be_generate, boolean reload) {
		this.owner = owner;
		this.be_generate = be_generate;
		this.reload = reload;
	}

	@Override
	protected void query(AsyncQueryTask<User>.QueryResult data)
			throws Exception {
		// The load policy is fixed at REMOTE_FIRST; be_generate and reload only pass through to
		// queryUser.
		LoadPolicy loadPolicy = LoadPolicy.REMOTE_FIRST;
		User self = owner.zhiyueModel
				.queryUser(loadPolicy, be_generate, reload);
		data.result = self;
	}

}
