package com.dormevio.zhiyue.android.view.activity.vip;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Completes the new member's profile with the nickname, gender and avatar chosen on the screen.
 */
class RegisterTask extends AsyncQueryTask<User> {

    final VipCodeLoginRegestUserInfoActivity activity;

    RegisterTask(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        // The nickname, gender and avatarPath are read when the task runs, not when it is made, so
        // they must be set before execute.
        result.result = activity.app.getZhiyueModel().updateUserInfo(activity.nickname, activity.gender, activity.avatarPath);
    }
}
