/*
 * JS API "dating" (type id 1) that takes parameter index 0 as the dating content. When that
 * content is non-empty it calls ZhiyueModel.datingUser, and DatingResponseCallback handles the
 * reply.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class DatingJsApi extends JsApiBase {
	static int typeId = 1;
	Activity activity;

	public DatingJsApi(Activity activity) {
		super("dating", typeId);
		this.activity = activity;
	}

	public String getDatingContent() {
		String param = getParam(0);
		return param;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void execute2() {
		final String typeStr = getDatingContent();
		// A null or empty parameter does nothing, because TextUtils.isEmpty covers both cases.
		if (!TextUtils.isEmpty(typeStr)){
			final ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
			zhiyueModel.datingUser(activity, typeStr, new DatingResponseCallback(this, zhiyueModel));
		}
	}
}
