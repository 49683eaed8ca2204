package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dormevio.zhiyue.android.utils.im.CuttConversationFragment;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * A chat: the conversation with the target (a user or a group) that the intent names, with the
 * input bar.
 */
public class ConversationActivity extends ZhiyueActivity {

    /**
     * The extras are the ones the kit's conversation screen reads.
     */
    public static void start(Context context, Conversation.ConversationType conversationType, String targetId,
                             String title) {
        // conversationType is the enum's name, e.g. PRIVATE, the same form initViews makes from an
        // address.
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putExtra("conversationType", conversationType.name())
                .putExtra("targetId", targetId)
                .putExtra("title", title));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Opened by the kit's address (rong://<package>/conversation/<type>?targetId=...&title=...),
        // the conversation is read from it.
        Uri uri = getIntent().getData();
        if (uri != null && uri.getLastPathSegment() != null) {
            // Locale.US keeps the upper-casing the same whatever the device language, so "private"
            // always gives "PRIVATE".
            getIntent().putExtra("conversationType", uri.getLastPathSegment().toUpperCase(Locale.US))
                    .putExtra("targetId", uri.getQueryParameter("targetId"))
                    .putExtra("title", uri.getQueryParameter("title"));
        }
        // The title is read after any address has been copied into the extras, so both ways of
        // opening supply it.
        setTitle(getIntent().getStringExtra("title"));
        // After a restore, the fragment manager brings the fragment back itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CuttConversationFragment()).commit();
        }
    }
}
