package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * A shop's item: the shop spId and its item cpId.
 */
public class SpDetailActivity extends ZhiyueActivity {

    String spId;
    String cpId;

    public static void start(Activity activity, String spId, String cpId) {
        activity.startActivity(new Intent(activity, SpDetailActivity.class).putExtra("sp_id", spId).putExtra("cp_id", cpId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spId = getIntent().getStringExtra("sp_id");
        cpId = getIntent().getStringExtra("cp_id");
    }
}
