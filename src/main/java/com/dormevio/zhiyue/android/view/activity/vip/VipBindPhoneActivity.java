package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The screen that binds a phone number to the account (its owner fills it in): opened for a
 * result with the phone to start from and why it was opened.
 */
public class VipBindPhoneActivity extends ZhiyueSlideActivity {

    String phone;
    String from;

    public static void start(Activity activity, int requestCode, String phone, String from) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, String phone, String from) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        from = getIntent().getStringExtra("from");
    }
}
