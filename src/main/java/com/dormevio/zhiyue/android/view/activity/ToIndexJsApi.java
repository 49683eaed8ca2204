/*
 * Lets a page send the user to the main navigation screen: execute2 starts FixNavActivity with the
 * extra to_district set to 1, and activity results are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

public class ToIndexJsApi extends JsApiBase {

	public ToIndexJsApi(Activity activity) {
		super("toIndex", apiVersion);
		this.activity = activity;
	}

	static int apiVersion = 0;
	
	Activity activity;

	@Override
	public void execute2() {
		
		Intent intent = new Intent(activity, FixNavActivity.class);
        intent.putExtra("to_district", 1);
		activity.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
