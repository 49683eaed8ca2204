/*
 * JS API handler registered as skillDetail with tab type 0. execute2 matches SkillDescEntry:
 * anonymous users go to VipLoginActivity, and logged-in users open WhatICanDoActivity with request
 * code 505 and their skill description. This class does not override needLoginIn, so the anonymous
 * check in execute2 is the login gate here.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class SkillDetailEntry extends JsApiBase {

    Activity activity;
    static int tabType = 0;
    private ZhiyueModel zhiyueModel;

    public SkillDetailEntry(Activity activity) {
        super("skillDetail", tabType);
        this.activity = activity;
        zhiyueModel = ZhiyueApplication.getApp().getZhiyueModel();
    }

    @Override
    public void execute2() {
        if (zhiyueModel.getUser().isAnonymous()) {
            VipLoginActivity.start(activity);
        }else{
            User user = zhiyueModel.getUser();
            WhatICanDoActivity.startForResult(activity,505,user.getSkillDesc());
        }
    }

    /**
     * The result of request 505 is not processed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
