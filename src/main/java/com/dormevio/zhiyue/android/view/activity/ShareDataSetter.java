/*
 * Runs for the launcher's background prefetch of share data. A non-null SocialShare is stored on
 * the launcher, and a null result is ignored without any message.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;

class ShareDataSetter implements ShareAppTask.ShareCallback{

	final ShareLauncher launcher;
	ShareDataSetter(ShareLauncher launcher){
		this.launcher = launcher;
	}
	@Override
	public void onShareResult(SocialShare socialShare) {
		if (socialShare != null) {
			launcher.socialShare = socialShare;
		} 
	}
}
