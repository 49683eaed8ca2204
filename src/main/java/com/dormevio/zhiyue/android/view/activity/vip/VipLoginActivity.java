package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The login screen (its owner fills it in): opened for a result with the request code, whether a
 * phone number may stay unbound, and the traced action that asked for the login.
 */
public class VipLoginActivity extends ZhiyueSlideActivity {

    boolean phoneBindOptional;
    String traceAction;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class));
    }

    /**
     * With the action that the user wanted (for example MESSAGE to the user targetId).
     */
    public static void start(Activity activity, int loginType, ActionParamsBuilder.ActionType actionType, String targetId) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class).putExtra("login_type", loginType)
                .putExtra("action_type", actionType).putExtra("target_id", targetId));
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }

    public static void start(Activity activity, boolean phoneBindOptional, int requestCode, LoginRequest loginRequest) {
        Intent intent = new Intent(activity, VipLoginActivity.class);
        intent.putExtra("phoneBindOptional", phoneBindOptional);
        intent.putExtra("traceAction", loginRequest == null ? null : loginRequest.getTraceAction());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phoneBindOptional = getIntent().getBooleanExtra("phoneBindOptional", true);
        traceAction = getIntent().getStringExtra("traceAction");
    }
}
