package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The help requests that the user replied to.
 */
public class HelpMyRepliedActivity extends ZhiyueActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HelpMyRepliedActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
