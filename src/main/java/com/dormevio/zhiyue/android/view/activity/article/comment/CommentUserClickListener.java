/*
 * Opens the profile of a comment's author when clicked, passing the creator, the author's image id
 * and name from the comment to UserInfoIntents, with the adapter's activity as the context.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the profile of the comment's author.
 */
@NBSInstrumented
class CommentUserClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    final ArticleComment comment;

    CommentUserClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The comment's fields are read at click time, not when the listener is built; the final
        // false is passed as it stands.
        UserInfoIntents.openUserInfo(holder.adapter.activity, comment.getCreater(),
                comment.getUserImageId(), comment.getUserName(), false);
        NBSActionInstrumentation.onClickEventExit();
    }

}
