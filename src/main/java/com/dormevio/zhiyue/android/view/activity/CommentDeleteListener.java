/*
 * Updates CommentActivity's comment bookkeeping after a deletion: it marks the comments as changed
 * and lowers the count.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder;

class CommentDeleteListener implements CommentItemHolder.CommentDeleteCallback {
    final CommentActivity commentActivity;

    CommentDeleteListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onDeleted() {
        commentActivity.commentChanged = true;
        // The guard keeps the count from going negative: at 0 it stays 0, although commentChanged
        // is still set to true.
        if (commentActivity.commentCount > 0)
            commentActivity.commentCount--;
    }
}
