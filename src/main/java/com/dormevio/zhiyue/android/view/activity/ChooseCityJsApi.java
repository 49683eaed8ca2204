/*
 * Handles the chooseCity call from page script by opening the app or city selection list. Result
 * handling is left empty.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;

public class ChooseCityJsApi extends JsApiBase {

	static int viewType = 0;

	Activity activity;

	public ChooseCityJsApi(Activity activity) {
		super("chooseCity", viewType);
		this.activity = activity;
	}

	@Override
	public void execute2() {
		// Null is passed as the second argument of start.
		SelectAppListActivity.start(activity, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
