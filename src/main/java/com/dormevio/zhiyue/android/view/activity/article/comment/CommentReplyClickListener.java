/*
 * Passes a reply request for one comment, with its id and author name, to the adapter's reply
 * listener when clicked, so the adapter's owner decides how the reply is entered.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * ClickListener for 回复: asks the adapter's reply listener to reply to the comment.
 */
@NBSInstrumented
class CommentReplyClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    final ArticleComment comment;

    CommentReplyClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no reply listener set the click is ignored, while the exit hook still runs so it
        // stays paired with the enter call.
        if (holder.adapter.replyListener != null) {
            holder.adapter.replyListener.onReply(comment.getId(), comment.getUserName());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
