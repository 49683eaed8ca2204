/*
 * JS API registered as "datingEdit" with type id 0. When it runs, an anonymous user is sent to VIP
 * login, and any other user is sent to JiaoYouInfoActivity with the id of the app's jiaoyou clip.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class DatingEditJsApi extends JsApiBase {

	Activity activity;
	/**
	 * typeId is read in the constructor's super call, so changing it affects only instances built
	 * afterwards.
	 */
	static int typeId = 0;
	public DatingEditJsApi(Activity activity) {
		super("datingEdit", typeId);
		this.activity = activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void execute2() {
		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		boolean isAnony = zhiyueModel.isUserAnonymous();
		if (isAnony) {
			VipLoginActivity.start(activity);
		}else{
			// If getAppClips() or its jiaoyou clip is null, the activity is started with an empty
			// id instead of failing.
			ClipMeta jiaoYouClip = zhiyueModel.getAppClips() == null ? null : zhiyueModel.getAppClips().getJiaoYouClip();
			JiaoYouInfoActivity.start(activity, jiaoYouClip!=null?jiaoYouClip.getId():"");
		}
	}

	/**
	 * Login is required, unlike DoPhoneJsApi.
	 */
	@Override
	public boolean needLoginIn() {
		return true;
	}

}
