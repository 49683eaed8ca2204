/*
 * Opens the action sheet for a top-level comment row, offering reply, copy and either delete or
 * report, and hands the choice to CommentMenuItemListener. It mirrors CommentItemClickListener but
 * reads the author from the ArticleComment's user object and uses the holder's adapter directly.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.creator.ActionItem;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class CommentMenuClickListener implements View.OnClickListener {
	final CommentItemHolder parent;
	final ArticleComment comment;

	CommentMenuClickListener(CommentItemHolder parent, ArticleComment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		// Entries are added in the order reply, copy, then delete-or-report, so the sheet has
		// three items.
		List<ActionItem> items = new ArrayList<ActionItem>();
		ActionItem replyItem = new ActionItem("回复", 0);
		ActionItem copyItem = new ActionItem("复制", 1);
		ActionItem reportItem = new ActionItem("举报", 3);
		ActionItem deleteItem = new ActionItem("删除", 4);
		// Report is the default third entry.
		ActionItem lastItem = reportItem;
		// Delete is offered when the current user has a non-blank role title or their user id
		// equals the comment author's; both checks read the model's current user.
		if (StringUtils.isNotBlank(parent.adapter.zhiyueModel.getUser()
				.getRoleTitle())
				|| StringUtils.equals(parent.adapter.zhiyueModel.getUserId(),
						comment.getUser().getUserId()))
			lastItem = deleteItem;

		items.add(replyItem);
		items.add(copyItem);
		items.add(lastItem);

		ActionSheet.show(parent.adapter.activity, items,
				new CommentMenuItemListener(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
