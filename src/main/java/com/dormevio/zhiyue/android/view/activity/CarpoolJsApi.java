/*
 * Handles the pinche call from page script by opening the carpool helper page for the clip id in
 * parameter 0. The app model is fetched when the object is built.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;

/**
 * 拼车
 */

public class CarpoolJsApi extends JsApiBase{
	static int viewType = 1;
	Activity activity;
	private ZhiyueModel zhiyueModel;

	public CarpoolJsApi(Activity activity) {
		super("pinche", viewType);
		this.activity = activity;
		zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
	}

	public String getClipId()
	{
		return getParam(0);
	}

	@Override
	public void execute2() {
		// The clip id is passed on without a blank check, unlike the article handlers.
		CarpoolHelperActivity.start(activity, getClipId());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean needLoginIn() {
		return false;
	}

}
