/*
 * Receives the outcome of deleting a top-level comment chosen from CommentMenuItemListener's
 * sheet. Success needs no exception and a zero code: it toasts success, removes the comment from
 * the adapter's list if present, notifies any delete listener and refreshes the list. Any other
 * outcome only shows the failure toast and leaves the list as it was.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;

class CommentDeleteCallback implements CommentDeleteTask.DeleteCallback {
	final CommentMenuItemListener parent;

	CommentDeleteCallback(CommentMenuItemListener parent) {
		this.parent = parent;
	}

	@Override
	public void handle(Exception e, ActionMessage am) {
		if (e == null && am.getCode() == 0) {
			ToastUtils.showMessage(parent.parent.parent.adapter.activity, parent.parent.parent.adapter.activity
					.getString(R.string.comment_delete_success));
			// The contains check makes removal a no-op when the comment is no longer in the list.
			if (parent.parent.parent.adapter.comments != null && parent.parent.parent.adapter.comments.size() > 0 && parent.parent.parent.adapter.comments.contains(parent.parent.comment)) {
				parent.parent.parent.adapter.comments.remove(parent.parent.comment);
			}
			// deleteListener is optional; a null one is skipped.
			if (parent.parent.parent.adapter.deleteListener != null)
				parent.parent.parent.adapter.deleteListener.onDeleted();
			parent.parent.parent.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showMessage(parent.parent.parent.adapter.activity, parent.parent.parent.adapter.activity
					.getString(R.string.comment_delete_fail));
		}
	}
}
