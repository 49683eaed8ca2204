package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of what the user can help with (skillDesc, the user's description so far); it
 * answers its caller's requestCode.
 */
public class WhatICanDoActivity extends ZhiyueActivity {

    String skillDesc;

    public static void startForResult(Activity activity, int requestCode, String skillDesc) {
        activity.startActivityForResult(new Intent(activity, WhatICanDoActivity.class).putExtra("skill_desc", skillDesc),
                requestCode);
    }

    public static void startWithType(Activity activity, int requestCode, String skillDesc) {
        startForResult(activity, requestCode, skillDesc);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        skillDesc = getIntent().getStringExtra("skill_desc");
    }
}
