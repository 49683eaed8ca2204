/*
 * Swaps the reply field's hint when the reply-hint checkbox changes. Checking it saves the current
 * hint and shows a hint for added content. Unchecking it restores the saved hint, or the default
 * reply hint when none was saved.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.CompoundButton;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;

class ReplyHintCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommentInputView owner;

    ReplyHintCheckListener(CommentInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The swap happens only in private mode and only while both the hint view and its checkbox
        // are visible; otherwise a toggle leaves the hint unchanged.
        if (owner.privateMode && owner.replyHintView.getVisibility() == View.VISIBLE && owner.replyHintBox.getVisibility() == View.VISIBLE) {
            if (isChecked) {
                // Saves the current hint first, so unchecking can restore it.
                owner.savedHint = owner.replyEdit.getHint().toString();
                owner.replyEdit.setHint("补充内容");
            } else {
                // A blank saved hint falls back to the hint_reply_owner string resource.
                if (StringUtils.isNotBlank(owner.savedHint))
                    owner.replyEdit.setHint(owner.savedHint);
                else
                    owner.replyEdit.setHint(owner.context.getString(R.string.hint_reply_owner));
            }
        }
    }
}
