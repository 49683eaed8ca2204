/*
 * Passes a click on a comment row to the comment listener of the adapter's owner. It passes the
 * comment that was bound to the row when this listener was built.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentDeleteClickListener implements View.OnClickListener {
    final CommentListController.CommentAdapter holder;
    final ArticleComment comment;

    CommentDeleteClickListener(CommentListController.CommentAdapter viewHolder, ArticleComment articleComment) {
        this.holder = viewHolder;
        this.comment = articleComment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener registered, the click is ignored, and the instrumentation exit call
        // still runs.
        if (this.holder.owner.commentListener != null) {
            this.holder.owner.commentListener.onCommentClicked(this.comment);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
