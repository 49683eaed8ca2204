/*
 * Reacts to a posted reply by refreshing the comment list and clearing the reply input. When the
 * flag is true, it also marks comments changed and adds one to commentCount, so a count of 4
 * becomes 5.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

class CommentPostListener implements ReplyInputView.PostListener {

    final CommentActivity commentActivity;

    CommentPostListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onPosted(ActionMessage actionmessage, boolean flag) {
        commentActivity.commentList.refresh();
        if (flag) {
            commentActivity.commentChanged = true;
            commentActivity.commentCount = 1 + commentActivity.commentCount;
        }
        commentActivity.replyInput.reset();
    }
}
