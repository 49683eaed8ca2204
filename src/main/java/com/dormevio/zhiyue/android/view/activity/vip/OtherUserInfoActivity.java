package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * Another user's profile, in its plainest form: it reads the user of its intent and shows the
 * name.
 */
public class OtherUserInfoActivity extends ZhiyueActivity {

    String userId;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        userId = UserInfoIntents.getUserId(getIntent());
        TextView name = new TextView(this);
        name.setText(UserInfoIntents.getUsername(getIntent()));
        setContentView(name);
    }
}
