package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The screen that makes a red packet for a chat (its owner fills it in): opened from the chat's
 * red packet plugin with the conversation's target.
 */
public class RedPacketCreateActivity extends ZhiyueSlideActivity {

    String targetId;

    public static Intent createIntent(Context context, String targetId) {
        return new Intent(context, RedPacketCreateActivity.class).putExtra("targetId", targetId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
    }
}
