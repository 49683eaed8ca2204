package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * Pays a web page's order (order) through the payment target (target); it answers its caller's
 * requestCode with the URL that the page loads next in the extra WEBCB.
 */
public class WebPayActivity extends ZhiyueActivity {

    String order;
    String target;

    public static void startForResult(Activity activity, String order, String target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WebPayActivity.class).putExtra("order", order)
                .putExtra("target", target), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        order = getIntent().getStringExtra("order");
        target = getIntent().getStringExtra("target");
    }
}
