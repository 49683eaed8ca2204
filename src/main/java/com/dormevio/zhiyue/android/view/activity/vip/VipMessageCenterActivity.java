package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The user's message center (its owner fills it in); the comment input tells it apart.
 */
public class VipMessageCenterActivity extends ZhiyueSlideActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipMessageCenterActivity.class), requestCode);
    }
}
