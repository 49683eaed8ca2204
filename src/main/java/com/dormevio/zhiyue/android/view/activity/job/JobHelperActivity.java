package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The job helper for a user with a resume: resumeJson is the resume as the server sent it.
 */
public class JobHelperActivity extends ZhiyueActivity {

    String resumeJson;

    public static void start(Activity activity, String resumeJson) {
        activity.startActivity(new Intent(activity, JobHelperActivity.class).putExtra("resume", resumeJson));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        resumeJson = getIntent().getStringExtra("resume");
    }
}
