/*
 * Declares the bodyFloatWin call from page script with view type 7. Its accessors map parameter
 * positions 0 to 6 to image url, type, id, title, link, description and button text. The app model
 * is fetched once, when the object is built.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 悬浮窗
 */

public class BodyFloatWinJsApi extends JsApiBase{
	static int viewType = 7;
	Activity activity;
	private ZhiyueModel zhiyueModel;

	public BodyFloatWinJsApi(Activity activity) {
		super("bodyFloatWin", viewType);
		this.activity = activity;
		zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
	}

	public String getImageUrl()
	{
		return getParam(0);
	}
	public String getType(){return getParam(1);}
	public String getId(){return getParam(2);}
	public String getTitle(){return getParam(3);}
	public String getLink(){return getParam(4);}
	public String getDesc(){return getParam(5);}
	public String getButtonText(){return getParam(6);}

	@Override
	public void execute2() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean needLoginIn() {
		return false;
	}

}
