package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.R;

/**
 * Invites a contact who isn't on the app yet: the invitation goes out through the app that the
 * user picks.
 */
class InviteClickListener implements View.OnClickListener {

    final NewFriendsActivity.FriendsAdapter adapter;

    InviteClickListener(NewFriendsActivity.FriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The app's name is filled into the invite text's format argument.
        send.putExtra(Intent.EXTRA_TEXT, adapter.context.getString(R.string.new_friends_invite_text,
                adapter.context.getString(R.string.app_name)));
        // A chooser is always shown, so no app is remembered as the default for this share.
        adapter.context.startActivity(Intent.createChooser(send, adapter.context.getString(R.string.new_friends_invite)));
    }
}
