/*
 * Sends an accept-comment request for one comment when its accept control is clicked, passing the
 * comment id, its author's user id and the adapter's article item id, with AcceptCommentCallback
 * handling the reply.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AcceptCommentClickListener implements View.OnClickListener {
	final CommentItemHolder parent;
	final ArticleComment comment;

	AcceptCommentClickListener(CommentItemHolder parent,
			ArticleComment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the whole handler body.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The accept flag is true only while the row's loading view is not visible, so a click
		// during loading sends false.
		boolean acceptComment = parent.loadingView.getVisibility() != View.VISIBLE;
		ZhiyueApplication
				.getInstance()
				.getApi()
				.helpUserAcceptComment(
						this,
						comment.getId(),
						comment.getUser().getUserId(),
						parent.adapter.articleItemId,
						acceptComment,
						new AcceptCommentCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
