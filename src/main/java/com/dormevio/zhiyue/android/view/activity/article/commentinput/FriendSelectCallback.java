/*
 * Receives the user picked in the friend-select dialog. It inserts a mention of that user into the
 * owner's reply field, toggles the soft keyboard, focuses the field, and then dismisses the
 * dialog.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.view.widget.FriendSelectDialog;
import com.dormevio.zhiyue.android.view.widget.FriendSelectListener;

class FriendSelectCallback implements FriendSelectListener {
    final EmojiPanelClickListener owner;
    final FriendSelectDialog dialog;

    FriendSelectCallback(EmojiPanelClickListener owner, FriendSelectDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFriendSelected(NewFriendsMeta.ItemsBean bean) {
        // A null bean skips the mention, but the dialog is still dismissed below.
        if (bean != null) {
            String userId = bean.getUserId();
            String headerUrl = bean.getHead();
            // The mention goes into replyEdit, not commentEdit, using the user's id and head
            // image.
            owner.owner.replyEdit.mentionUser(userId, headerUrl, true);
            InputMethodManager imm = (InputMethodManager) owner.owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            owner.owner.replyEdit.requestFocus();
        }
        // Dismisses only a dialog that is still showing, which avoids dismissing one that is
        // already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
