/*
 * Action named myHelperWaitingReply, routed like myHelperReplied. Anonymous users go to login, and
 * users with warm-user flag "1" get the waiting-reply help screen. Everyone else gets
 * WhatICanDoActivity with type 52. The waiting screen is opened for the app's mutual clip.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class MyHelperWaitingAction extends JsApiBase {
    static int actionType = 0;
    Activity activity;

    public MyHelperWaitingAction(Activity activity) {
        super("myHelperWaitingReply", actionType);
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
            ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
            // With no mutual clip the screen still opens, with an empty clip id instead of null.
            HelpWaitMeReplyActivity.startWithClipId(this.activity, clipMeta == null ? "" : clipMeta.getId());
        } else {
            WhatICanDoActivity.startWithType(this.activity, 52, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
