/*
 * JS API handler registered as skillDesc with tab type 0. Anonymous users are sent to the login
 * screen; other users open WhatICanDoActivity for a result with their current skill description.
 * The model is taken once in the constructor, but the user is read from it on each execute2 call.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class SkillDescEntry extends JsApiBase {

    Activity activity;
    static int tabType = 0 ;
    private ZhiyueModel zhiyueModel;

    public SkillDescEntry(Activity activity) {
        super("skillDesc", tabType);
        this.activity = activity;
        zhiyueModel = ZhiyueApplication.getApp().getZhiyueModel();
    }

    @Override
    public void execute2() {
        if (zhiyueModel.getUser().isAnonymous()) {
            VipLoginActivity.start(activity);
        }else{
            User user = zhiyueModel.getUser();
            // Starts WhatICanDoActivity with request code 505; this class's onActivityResult does
            // nothing with that result.
            WhatICanDoActivity.startForResult(activity,505,user.getSkillDesc());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Declares that this handler requires a logged-in user.
     */
    @Override
    public boolean needLoginIn() {
        return true;
    }

}
