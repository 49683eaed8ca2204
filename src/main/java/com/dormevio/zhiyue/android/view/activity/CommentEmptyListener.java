/*
 * Implements ArticleCommentHelper.CommentListener while holding the CommentActivity it was built
 * for; it adds nothing beyond storing that reference.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.activity.article.ArticleCommentHelper;

class CommentEmptyListener implements ArticleCommentHelper.CommentListener {
    final CommentActivity commentActivity;

    CommentEmptyListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }
}
