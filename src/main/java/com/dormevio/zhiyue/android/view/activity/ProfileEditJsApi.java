/*
 * Handles the parameterless "profileEdit" JS call by opening VipInfoActivityV2. needLoginIn
 * returns true, so the call is declared to need a logged-in user. Results coming back are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;

public class ProfileEditJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 0;

    public ProfileEditJsApi(Activity activity) {
        super("profileEdit", paramCount);
        this.activity = activity;
    }


    @Override
    public void execute2() {
        VipInfoActivityV2.start(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean needLoginIn() {
        return true;
    }
}
