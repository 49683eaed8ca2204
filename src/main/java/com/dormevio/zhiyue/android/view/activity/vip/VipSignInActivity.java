package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The daily sign-in screen, showing its details when showDetail is set, at tab index.
 */
public class VipSignInActivity extends ZhiyueActivity {

    boolean showDetail;
    int index;

    public static void start(Activity activity, boolean showDetail, int index) {
        activity.startActivity(new Intent(activity, VipSignInActivity.class).putExtra("show_detail", showDetail)
                .putExtra("index", index));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showDetail = getIntent().getBooleanExtra("show_detail", false);
        index = getIntent().getIntExtra("index", 0);
    }
}
