/*
 * Closes the emoji panel if it is open and resets its icon, then opens a FriendSelectDialog for
 * picking a user to mention. The pick is handled by FriendSelectCallback.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.widget.FriendSelectDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmojiPanelClickListener implements View.OnClickListener {
    final CommentInputView owner;
    final View rootView;

    EmojiPanelClickListener(CommentInputView owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Unlike the other listeners, this branch does not call owner.onEmojiPanelHidden after
        // hiding the panel.
        if (owner.emojiPanel.getVisibility() == View.VISIBLE) {
            owner.emojiPanel.setVisibility(View.GONE);
            if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                        .setImageResource(R.drawable.comment_switch_emoji_unselect);
            }
        }
        FriendSelectDialog selectDialog = new FriendSelectDialog(owner.getContext());
        // The callback receives this listener, so it can reach owner.replyEdit, and the dialog, so
        // it can dismiss the dialog after a pick.
        selectDialog.setFriendSelectListener(new FriendSelectCallback(this, selectDialog));
        // Stores a reference to the open dialog on the owner before showing it.
        owner.friendDialog = selectDialog;
        selectDialog.show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
