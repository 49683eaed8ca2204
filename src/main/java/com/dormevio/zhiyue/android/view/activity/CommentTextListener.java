/*
 * Copies each text change reported by ReplyInputView back into the activity's replyInput through
 * setText.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

class CommentTextListener implements ReplyInputView.TextListener {
    final CommentActivity commentActivity;

    CommentTextListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onTextChanged(String text) {
        commentActivity.replyInput.setText(text);
    }
}
