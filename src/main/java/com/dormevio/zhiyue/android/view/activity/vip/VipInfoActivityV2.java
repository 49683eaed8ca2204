package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of the user's own profile.
 */
public class VipInfoActivityV2 extends ZhiyueActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipInfoActivityV2.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
