/*
 * Action named myHelperReplied that routes the user by account state. Anonymous users go to login,
 * and users whose warm-user flag is "1" go to the replied-help list. All others go to
 * WhatICanDoActivity with type 52 and an empty string.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.help.HelpMyRepliedActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class MyHelperRepliedAction extends JsApiBase {
    static int actionType = 0;
    Activity activity;

    public MyHelperRepliedAction(Activity activity) {
        super("myHelperReplied", actionType);
        this.activity = activity;
    }

    @Override
    public boolean needLoginIn() {
        return true;
    }

    @Override
    public void execute2() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(this.activity);
        } else if ("1".equals(model.getUser().getIsWarmUser())) {
            HelpMyRepliedActivity.start(this.activity);
        } else {
            WhatICanDoActivity.startWithType(this.activity, 52, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
