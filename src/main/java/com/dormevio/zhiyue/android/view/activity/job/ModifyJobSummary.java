package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of the user's job resume; from tells where it was opened (a ClickTracker.TrackParam).
 */
public class ModifyJobSummary extends ZhiyueActivity {

    String from;

    public static void start(Activity activity, String from) {
        activity.startActivity(new Intent(activity, ModifyJobSummary.class).putExtra("from", from));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        from = getIntent().getStringExtra("from");
    }
}
