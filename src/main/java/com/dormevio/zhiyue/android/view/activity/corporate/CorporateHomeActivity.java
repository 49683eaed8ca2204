package com.dormevio.zhiyue.android.view.activity.corporate;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * A merchant's home page (its owner fills it in): UserInfoIntents opens it with the user's id, avatar and name.
 */
public class CorporateHomeActivity extends ZhiyueSlideActivity {

    String userId;
    String avatar;
    String username;
    String itemTelephone;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = UserInfoIntents.getUserId(getIntent());
        avatar = getIntent().getStringExtra("avatar");
        username = UserInfoIntents.getUsername(getIntent());
    }

    /**
     * The telephone of the item that the home shows, when it has one.
     */
    public String getItemTelephone() {
        return itemTelephone;
    }
}
