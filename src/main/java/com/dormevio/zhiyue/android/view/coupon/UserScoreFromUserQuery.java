/*
 * Reads the score from the current user and stores that VoScore as the query result. The user is
 * fetched REMOTE_FIRST through the owning UserSignActions' model, with be_generate and reload
 * passed through.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.model.meta.user.User;

class UserScoreFromUserQuery extends AsyncQueryTask<VoScore> {

	final UserSignActions owner;
	final boolean be_generate;
	final boolean reload;

	UserScoreFromUserQuery(UserSignActions owner, boolean be_generate,
			boolean reload) {
		this.owner = owner;
		this.be_generate = be_generate;
		this.reload = reload;
	}

	@Override
	protected void query(AsyncQueryTask<VoScore>.QueryResult data)
			throws Exception {
		LoadPolicy loadPolicy = LoadPolicy.REMOTE_FIRST;
		User self = owner.zhiyueModel
				.queryUser(loadPolicy, be_generate, reload);
		// A null user from queryUser would throw here, inside query.
		VoScore voscore = self.getScore();
		data.result = voscore;
	}

}
