/*
 * Screen that hosts the IM conversation-list fragment in its content view; start opens it from any
 * context.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The user's chats: one row per conversation, the latest first.
 */
public class ConversationListActivity extends ZhiyueActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConversationListActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment is added only on a first creation. After a restore the fragment manager
        // already holds the earlier one, so adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CuttConversationListFragment()).commit();
        }
    }
}
