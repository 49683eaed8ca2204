/*
 * Sends the typed text comment when the send button is clicked. Empty text produces a toast
 * instead. Non-empty text hides the keyboard and, if a sender is set, sends the text and clears
 * the field.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SendCommentClickListener implements View.OnClickListener {
    final CommentInputView owner;

    SendCommentClickListener(CommentInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        String text = owner.commentEdit.getText().toString();
        // The check is on raw length, so whitespace-only text such as "  " (length 2) is sent.
        if (text.length() > 0) {
            // The keyboard is hidden even when no sender is set.
            KeyboardUtils.hideSoftInput(owner.commentEdit, owner.context, true);
            if (owner.commentSender != null) {
                owner.commentSender.sendComment(text);
                // The field is cleared only after a successful handoff to the sender; without a
                // sender the text stays.
                owner.commentEdit.setText("");
            }
        } else {
            ToastUtils.showMessage(owner.context, "评论内容不能为空");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
