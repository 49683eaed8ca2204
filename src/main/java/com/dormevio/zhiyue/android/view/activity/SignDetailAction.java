/*
 * Handles the script-side "signDetail" call by opening the VIP sign-in screen. It reads no
 * parameters and reports, through needLoginIn, that no login is required.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.vip.VipSignInActivity;

public class SignDetailAction extends JsApiBase{

	static int typeCode = 0;
	Activity activity;
	
	public SignDetailAction(Activity activity) {
        super("signDetail", typeCode);
		this.activity = activity;
	}

	@Override
	public void execute2() {
		VipSignInActivity.start(activity,true, 0);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean needLoginIn() {
        return false;
    }

}
