/*
 * Performs the action picked from a top-level comment's sheet by the clicked view's Integer tag: 0
 * starts a reply through the adapter's callback, 1 copies the comment text and toasts, 3 opens the
 * report screen with the comment id, and 4 starts a delete whose result goes to
 * CommentDeleteCallback.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;

class CommentMenuItemListener implements ActionSheet.ItemClickListener {
	final CommentMenuClickListener parent;

	CommentMenuItemListener(CommentMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(View v) {
		Integer tag = (Integer) v.getTag();
		if (tag.intValue() == 0) {
			// With no reply callback on the adapter the reply choice does nothing; the target name
			// here is the comment's user name.
			if (parent.parent.adapter.replyCallback != null)
				parent.parent.adapter.replyCallback.onReply(parent.comment.getId(),
						parent.comment.getUserName());
		} else if (tag.intValue() == 3) {
			InformActivity.start(parent.parent.adapter.activity, parent.comment.getId(), 2);
		} else if (tag.intValue() == 1) {
			new ClipboardHelper(parent.parent.adapter.activity).copyText(parent.comment.getText());
			ToastUtils.showToastRes(parent.parent.adapter.activity, R.string.copy_success);
		} else if (tag.intValue() == 4) {
			// The delete task uses the adapter's model and the comment id; list changes wait for
			// CommentDeleteCallback.
			new CommentDeleteTask(parent.parent.adapter.zhiyueModel, parent.comment.getId()).removeComment(new CommentDeleteCallback(this));
		}
	}
}
