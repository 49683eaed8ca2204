package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class BeHelperJsApi extends JsApiBase {

	static int viewType = 0;

	Activity activity;

	public BeHelperJsApi(Activity activity) {
		super("beHelper", viewType);
		this.activity = activity;
	}

	@Override
	public void execute2() {
		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		if (zhiyueModel.isUserAnonymous()) {
			// Anonymous users stop here, and no help page opens.
			VipLoginActivity.start(activity);
		} else {
			// warm users go to the help list, others to the "what I can do" page
			if ("1".equals(zhiyueModel.getUser().getIsWarmUser())) {
				ClipMeta mutualClip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
				// When the app has no mutual clip, an empty id is passed in place of null.
				HelpWaitMeReplyActivity.start(activity, mutualClip == null ? "" : mutualClip.getId());
			} else {
				// This page is started for a result with request code 52 and an empty string
				// argument.
				WhatICanDoActivity.startForResult(activity, 52, "");
			}
		}

	}

	@Override
	public boolean needLoginIn() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
