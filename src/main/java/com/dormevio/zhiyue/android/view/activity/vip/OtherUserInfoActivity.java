package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * Another user's profile (UserInfoIntents): the user userId.
 */
public class OtherUserInfoActivity extends ZhiyueActivity {

    String userId;
    String username;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = UserInfoIntents.getUserId(getIntent());
        username = UserInfoIntents.getUsername(getIntent());
    }
}
