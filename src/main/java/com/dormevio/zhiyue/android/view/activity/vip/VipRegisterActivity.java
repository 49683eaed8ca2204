package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The registration screen; it answers its caller's requestCode.
 */
public class VipRegisterActivity extends ZhiyueActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipRegisterActivity.class), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
