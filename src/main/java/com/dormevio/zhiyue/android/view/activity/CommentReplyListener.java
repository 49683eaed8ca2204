/*
 * Points the shared reply input at the comment being answered. It stores the comment id on both
 * the input view and the activity, then sets new reply parameters whose hint names the author
 * being answered.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

class CommentReplyListener implements CommentItemHolder.CommentReplyCallback {
    final CommentActivity commentActivity;

    CommentReplyListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onReply(String commentId, String name) {
        String shortName;
        // Names over 10 characters are cut to their first 10 plus two dots, so a 12-character name
        // becomes 10 characters followed by "..". A name of exactly 10 is kept whole, and name
        // must not be null.
        if (name.length() > 10)
            shortName = (new StringBuilder()).append(name.substring(0, 10)).append("..")
                    .toString();
        else
            shortName = name;
        commentActivity.replyInput.setReplyId(commentId);
        commentActivity.replyId = commentId;
        ReplyInputView.ReplyParams replyparams = ReplyInputView.ReplyParams.create(
                (new StringBuilder()).append("\u56DE\u590D ").append(shortName)
                        .append("\uFF1A").toString(),
                commentActivity.articleId, commentActivity.articleItemId, commentId,
                false);
        commentActivity.replyInput.setParams(replyparams);
    }
}
