package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

/**
 * Loads all the replies to an answer into its row.
 */
class ReplyListLoader {
    /**
     * Sent as the page size with offset "0", so one request asks for up to 100 replies.
     */
    static final String PAGE_SIZE = "100";

    final CommentListAdapter.CommentItemHolder parent;
    final ArticleComment comment;
    final String commentId;
    final CommentViewHolderFactory replyList;

    ReplyListLoader(CommentListAdapter.CommentItemHolder parent, ArticleComment comment) {
        this.parent = parent;
        this.comment = comment;
        this.commentId = comment.getId();
        this.replyList = parent.replyList;
    }

    /**
     * The row's tag names the answer it shows while the replies load.
     */
    void load(View view) {
        // Set before the request goes out, so the tag already names this answer by the time the
        // callback runs.
        view.setTag(R.id.ll_haci_all_comments, commentId);
        parent.loadingView.setVisibility(View.VISIBLE);
        ZhiyueApplication.getInstance().getHttpApi().commentReplies(commentId, "0", PAGE_SIZE, new ReplyListCallback(this, view));
    }
}
