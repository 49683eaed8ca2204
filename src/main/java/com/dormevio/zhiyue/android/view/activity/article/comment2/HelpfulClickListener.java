/*
 * Toggles the helpful mark on a comment by sending a like request built from the comment id and
 * the icon's current state, with the adapter's LikeCallback receiving the result.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HelpfulClickListener implements View.OnClickListener {
	final CommentItemHolder parent;
	final ArticleComment comment;

	HelpfulClickListener(CommentItemHolder parent, ArticleComment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		// The button is disabled and made unclickable before the request is sent, and the same
		// button is passed to LikeCallback.
		parent.helpfulButton.setEnabled(false);
		parent.helpfulButton.setClickable(false);

		// A selected icon sends 1 and an unselected one sends 0; the same value goes to
		// LikeCallback so it knows which state was sent.
		final boolean liked = parent.helpfulIcon.isSelected();

		new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel()).like(
				comment.getId(), liked ? 1 : 0, null, parent.adapter.new LikeCallback(
						comment, parent.helpfulButton, liked ? 1 : 0));
		NBSActionInstrumentation.onClickEventExit();
	}
}
