package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The login screen; with an action, what the user wanted to do once logged in (for example
 * MESSAGE to the user targetId).
 */
public class VipLoginActivity extends ZhiyueActivity {

    int loginType;
    ActionParamsBuilder.ActionType actionType;
    String targetId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class));
    }

    public static void start(Activity activity, int loginType, ActionParamsBuilder.ActionType actionType, String targetId) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class).putExtra("login_type", loginType)
                .putExtra("action_type", actionType).putExtra("target_id", targetId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loginType = getIntent().getIntExtra("login_type", 0);
        actionType = (ActionParamsBuilder.ActionType) getIntent().getSerializableExtra("action_type");
        targetId = getIntent().getStringExtra("target_id");
    }
}
