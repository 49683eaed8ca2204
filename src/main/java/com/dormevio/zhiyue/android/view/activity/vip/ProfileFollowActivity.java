package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * A user's followers or followings (its owner fills it in): the user and the list's type.
 */
public class ProfileFollowActivity extends ZhiyueSlideActivity {

    String userId;
    String type;

    public static void start(Activity activity, String userId, String type) {
        activity.startActivity(new Intent(activity, ProfileFollowActivity.class).putExtra("userId", userId)
                .putExtra("type", type));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
    }
}
