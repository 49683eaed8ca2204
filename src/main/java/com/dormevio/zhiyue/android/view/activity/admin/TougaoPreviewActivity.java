package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The preview of a post before it is published (its owner fills it in): it opens with the post's
 * draft as JSON.
 */
public class TougaoPreviewActivity extends ZhiyueSlideActivity {

    String draftJson;

    public static void start(Activity activity, String draftJson) {
        Intent intent = new Intent(activity, TougaoPreviewActivity.class);
        intent.putExtra("draft", draftJson);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        draftJson = AdminPublishHelper.getDraftJson(getIntent());
    }
}
