/*
 * Adapts the VIP sign-in host's finish callback so that each onFinish call closes the
 * ShareActivity captured at construction.
 */
package com.dormevio.zhiyue.android.view.activity;

class ActivityFinishListener implements com.dormevio.zhiyue.android.view.activity.vip.VipSignInHost.FinishListener{

	final ShareActivity shareActivity;
	ActivityFinishListener(ShareActivity shareActivity){
		this.shareActivity = shareActivity;
	}
	
	@Override
	public void onFinish() {
		shareActivity.finish();
	}

}
