package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of what the user can help with (skillDesc, the user's description so far), and
 * whether it is the step of becoming a personal account; it answers its caller's requestCode.
 */
public class WhatICanDoActivity extends ZhiyueActivity {

    String skillDesc;
    boolean personal;

    public static void startForResult(Activity activity, int requestCode, String skillDesc) {
        start(activity, requestCode, skillDesc, false);
    }

    public static void startWithType(Activity activity, int requestCode, String skillDesc) {
        startForResult(activity, requestCode, skillDesc);
    }

    public static void start(Activity activity, int requestCode, String skillDesc, boolean personal) {
        activity.startActivityForResult(new Intent(activity, WhatICanDoActivity.class).putExtra("skill_desc", skillDesc)
                .putExtra("personal", personal), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        skillDesc = getIntent().getStringExtra("skill_desc");
        personal = getIntent().getBooleanExtra("personal", false);
    }
}
