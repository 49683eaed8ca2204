/*
 * Shows the page's first parameter as a toast on the given activity. Blank content shows nothing,
 * and no login is required.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;

public class ToastJsApi extends JsApiBase {

	public ToastJsApi(Activity activity) {
		super("toast", apiVersion);
		this.activity = activity;
	}

	/**
	 * The field is static, so it can be passed to the super constructor before the instance fields
	 * are set.
	 */
	static int apiVersion = 1;
	
	Activity activity;
    
    public String getContent() {
    	return getParam(0);
    }

	@Override
	public boolean needLoginIn() {
		return false;
	}
	
	@Override
	public void execute2() {
		
		String content = getContent();
		
		if (!StringUtils.isBlank(content)) {
			ToastUtils.showMessage(this.activity, content);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
