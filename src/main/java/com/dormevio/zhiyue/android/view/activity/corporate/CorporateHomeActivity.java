package com.dormevio.zhiyue.android.view.activity.corporate;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * A corporate user's home (UserInfoIntents): the user userId, and the telephone of the item that
 * it shows, when it has one.
 */
public class CorporateHomeActivity extends ZhiyueActivity {

    String userId;
    String itemTelephone;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = UserInfoIntents.getUserId(getIntent());
    }

    public String getItemTelephone() {
        return itemTelephone;
    }
}
