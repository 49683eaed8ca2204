package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * Another user's profile (its owner fills it in): the user it shows (UserInfoIntents' extras).
 */
public class OtherUserInfoActivity extends ZhiyueSlideActivity {

    String userId;
    String username;
    String itemId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        username = getIntent().getStringExtra("username");
        itemId = getIntent().getStringExtra("itemId");
    }
}
