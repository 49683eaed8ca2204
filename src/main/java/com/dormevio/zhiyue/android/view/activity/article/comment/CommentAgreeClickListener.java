/*
 * Opens the screen listing the users who liked one comment when the bound view is clicked, using
 * the adapter's activity to launch it and the comment's id to choose the comment.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * ClickListener for 赞列表: opens the users who liked the comment.
 */
@NBSInstrumented
class CommentAgreeClickListener implements View.OnClickListener {

	final CommentAdapter.CommentViewHolder holder;

	final ArticleComment comment;

	CommentAgreeClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The comment id is read at click time; the trailing 0 is passed to
		// ArticleAgreeUsersActivity.start as it stands.
		ArticleAgreeUsersActivity.start(holder.adapter.activity,
				comment.getId(),0);
		NBSActionInstrumentation.onClickEventExit();
	}

}
