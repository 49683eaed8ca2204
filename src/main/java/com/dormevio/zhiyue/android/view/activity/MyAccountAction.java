/*
 * Action named myAccount that opens the user's wallet screen. It reports that login is needed, and
 * execute2 also checks the model itself. When no model exists or the user is anonymous, it shows a
 * login-request toast instead.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;

public class MyAccountAction extends JsApiBase {
    static int actionType = 0;
    Activity activity;

    public MyAccountAction(Activity activity) {
        super("myAccount", actionType);
        this.activity = activity;
    }

    @Override
    public boolean needLoginIn() {
        return true;
    }

    @Override
    public void execute2() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The null test comes first, so an absent model never reaches isUserAnonymous.
        if (model == null || model.isUserAnonymous()) {
            ToastUtils.showToastRes(this.activity, R.string.action_ask_login);
        } else {
            MyWalletActivity.start(this.activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
