/*
 * Handles the result of deleting a reply chosen from CommentItemMenuListener. On success it
 * toasts, removes the reply from the renderer's comments list held three parents up, and refreshes
 * the outer adapter; failure shows a toast only.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;

class CommentItemDeleteCallback implements CommentDeleteTask.DeleteCallback {

	final CommentItemMenuListener parent;

	CommentItemDeleteCallback(CommentItemMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void handle(Exception e, ActionMessage am) {
		if (e == null && am.getCode() == 0) {
			ToastUtils.showMessage(parent.parent.parent.parent.adapter.activity,
					parent.parent.parent.parent.adapter.activity
							.getString(R.string.comment_delete_success));
			// The list edited here is the reply list given to CommentItemRenderer, not the
			// adapter's top-level comments, and removal happens only if the reply is still in it.
			if (parent.parent.parent.comments != null && parent.parent.parent.comments.size() > 0 && parent.parent.parent.comments.contains(parent.parent.comment)) {
				parent.parent.parent.comments.remove(parent.parent.comment);
			}
			// Unlike top-level deletion, no delete listener is notified here.
			parent.parent.parent.parent.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showMessage(parent.parent.parent.parent.adapter.activity,
					parent.parent.parent.parent.adapter.activity
							.getString(R.string.comment_delete_fail));
		}
	}
}
