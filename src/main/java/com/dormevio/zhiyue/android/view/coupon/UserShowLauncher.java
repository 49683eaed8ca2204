/*
 * Starts user show commits for the splash and "my" cases. Each call builds a new task that reads
 * this launcher's zhiyueModel, attaches the listener and executes it, with no tracking or
 * cancelling.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class UserShowLauncher {

	final ZhiyueModel zhiyueModel;

	public UserShowLauncher(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void showSplashUser(String userId, ActionMessageTask.ActionListener listener) {
		new SplashUserShowTask(this, userId).setListener(listener).execute();
	}

	public void showMyUser(String userId, ActionMessageTask.ActionListener listener) {
		new MyUserShowTask(this, userId).setListener(listener).execute();
	}
}
