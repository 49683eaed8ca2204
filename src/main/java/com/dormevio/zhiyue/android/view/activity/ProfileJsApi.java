/*
 * Handles the "profile" JS call, whose single parameter is a user id, and opens that user's info
 * screen through UserInfoIntents. A blank id is ignored. Whether login is needed is left to the
 * base class.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

public class ProfileJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 1;

    public ProfileJsApi(Activity activity) {
        super("profile", paramCount);
        this.activity = activity;
    }

    public String getUserId() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String userId = getUserId();
        if (StringUtils.isNotBlank(userId)) {
            UserInfoIntents.openUserInfo(activity, userId, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
