/*
 * Starts a reply to a top-level comment when its reply control is tapped, passing the comment id
 * and author user name to the adapter's reply callback. When the adapter has no reply callback the
 * tap does nothing beyond the instrumentation calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {
	final CommentItemHolder parent;
	final ArticleComment comment;

	ReplyClickListener(CommentItemHolder parent, ArticleComment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		if (parent.adapter.replyCallback != null)
			parent.adapter.replyCallback.onReply(comment.getId(),
					comment.getUserName());
		NBSActionInstrumentation.onClickEventExit();
	}
}
