package com.dormevio.zhiyue.android.view.activity.article.comment;

/**
 * What the rows of a comment list ask of their screen: to reply to a comment, and to hear that
 * one was deleted.
 */
public class CommentItemHolder {

    public interface CommentReplyCallback {
        /**
         * commentId is the comment answered; name goes into the input's prompt.
         */
        void onReply(String commentId, String name);
    }

    public interface CommentDeleteCallback {
        void onDeleted();
    }
}
