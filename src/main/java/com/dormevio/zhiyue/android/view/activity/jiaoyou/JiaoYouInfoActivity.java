package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of the user's dating profile, in the dating clip clipId.
 */
public class JiaoYouInfoActivity extends ZhiyueActivity {

    String clipId;

    public static void start(Activity activity, String clipId) {
        activity.startActivity(new Intent(activity, JiaoYouInfoActivity.class).putExtra("clip_id", clipId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        clipId = getIntent().getStringExtra("clip_id");
    }
}
