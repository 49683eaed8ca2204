package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A page shown over the whole screen (its owner fills it in): the page's URL.
 */
public class FullscreenWebviewActivity extends ZhiyueActivity {

    String url;

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, FullscreenWebviewActivity.class).putExtra("url", url));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
    }
}
