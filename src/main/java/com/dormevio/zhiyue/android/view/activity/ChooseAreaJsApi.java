/*
 * Handles the chooseArea call from page script by opening the square location selection page.
 * Result handling is left empty.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

public class ChooseAreaJsApi extends JsApiBase{

	static int viewType = 0;
	
	
	Activity activity;

	public ChooseAreaJsApi(Activity activity) {
		super("chooseArea", viewType);
		this.activity = activity;
	}

	@Override
	public void execute2() {
		SquareLocationSelectActivity.start(activity, -1, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	
}
