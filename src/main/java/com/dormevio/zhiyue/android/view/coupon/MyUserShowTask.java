/*
 * Commits a user show tagged "my" for the given user through the launcher's ZhiyueModel, as the
 * action an ActionMessageTask performs.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class MyUserShowTask extends ActionMessageTask {

	final UserShowLauncher owner;
	final String userId;
	MyUserShowTask(UserShowLauncher owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	protected ActionMessage performAction() throws Exception {
		return owner.zhiyueModel.commitUserShow("my", userId);
	}

}
