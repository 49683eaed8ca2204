/*
 * Carries out the action chosen from a reply row's sheet, reading the choice from the clicked
 * view's Integer tag: 0 replies, 1 copies text, 3 opens the report screen and 4 deletes. Context
 * and callbacks come from the adapter reached through the click listener, renderer and holder
 * chain.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;

class CommentItemMenuListener implements ActionSheet.ItemClickListener {
	final CommentItemClickListener parent;

	CommentItemMenuListener(CommentItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(View v) {
		Integer tag = (Integer) v.getTag();
		// A tag outside 0, 1, 3 and 4 falls through every branch and does nothing.
		if (tag.intValue() == 0) {
			// Replying needs a reply callback on the adapter; without one the choice is ignored.
			// The reply targets this reply's id and its sender name.
			if (parent.parent.parent.adapter.replyCallback != null)
				parent.parent.parent.adapter.replyCallback.onReply(parent.comment.getId(),
						parent.comment.getName());
		} else if (tag.intValue() == 3) {
			InformActivity.start(parent.parent.parent.adapter.activity, parent.comment.getId(), 2);
		} else if (tag.intValue() == 1) {
			new ClipboardHelper(parent.parent.parent.adapter.activity).copyText(parent.comment.getText());
			ToastUtils.showToastRes(parent.parent.parent.adapter.activity, R.string.copy_success);
		} else if (tag.intValue() == 4) {
			// The result goes to CommentItemDeleteCallback, which edits the reply list.
			new CommentDeleteTask(parent.parent.parent.adapter.zhiyueModel, parent.comment.getId()).removeComment(new CommentItemDeleteCallback(this));
		}
	}
}
