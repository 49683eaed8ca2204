/*
 * Sends a like or unlike request for a comment when its like button is clicked. The button is
 * locked first, and the current state is read from the icon. A LikeCallback created on the adapter
 * receives the comment, the like views and that state for when the task replies.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Toggles the like state of a comment.
 */
@NBSInstrumented
class CommentLikeClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    final ArticleComment comment;

    CommentLikeClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Locking the button blocks repeat taps while the request runs; nothing in this method
        // unlocks it again.
        holder.likeButton.setEnabled(false);
        holder.likeButton.setClickable(false);
        // A selected icon gives 1, otherwise 0, and the same value goes to both the task and the
        // callback.
        int likeState = holder.likeIcon.isSelected() ? 1 : 0;
        new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel())
                .like(comment.getId(), likeState, holder.adapter.areaId,
                        holder.adapter.new LikeCallback(comment, holder.likeButton,
                                holder.likeCount, holder.likeText, likeState));
        NBSActionInstrumentation.onClickEventExit();
    }

}
