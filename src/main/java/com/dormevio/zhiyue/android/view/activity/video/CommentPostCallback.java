/*
 * Handles the result of posting a video comment. On success it raises the article's comment count
 * by one, refreshes the comment bar, and adds the comment to the popup if the popup is showing.
 * Whether or not the post worked, the input bar is hidden and the soft keyboard is closed.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

class CommentPostCallback implements VideoCommentActivity.CommentCallback {
    final VideoListShowActivity activity;

    CommentPostCallback(VideoListShowActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCommentPosted(ArticleComment comment, boolean success) {
        if (success) {
            ArticleStatBvo meta = activity.articleBvo.getStat();
            meta.setComments(meta.getComments() + 1);

            // 更新评论数
            activity.commentBar.updateCommentCount();

            if (activity.videoPopupView != null && activity.videoPopupView.isShowing()) {
                activity.videoPopupView.addComment(comment);
            }

        }
        activity.commentBarView.setVisibility(View.GONE);
        activity.hideSoftInput();
    }
}
