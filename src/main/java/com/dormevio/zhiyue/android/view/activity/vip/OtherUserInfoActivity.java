package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * A user's profile (its owner fills it in): UserInfoIntents opens it with the user's id, avatar and name.
 */
public class OtherUserInfoActivity extends ZhiyueSlideActivity {

    String userId;
    String avatar;
    String username;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = UserInfoIntents.getUserId(getIntent());
        avatar = getIntent().getStringExtra("avatar");
        username = UserInfoIntents.getUsername(getIntent());
    }
}
