package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The help requests that wait for the user's reply, in the mutual-help clip clipId.
 */
public class HelpWaitMeReplyActivity extends ZhiyueActivity {

    String clipId;

    public static void start(Activity activity, String clipId) {
        activity.startActivity(new Intent(activity, HelpWaitMeReplyActivity.class).putExtra("clip_id", clipId));
    }

    public static void startWithClipId(Activity activity, String clipId) {
        start(activity, clipId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        clipId = getIntent().getStringExtra("clip_id");
    }
}
