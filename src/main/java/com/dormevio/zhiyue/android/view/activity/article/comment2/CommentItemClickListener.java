/*
 * Builds the action sheet for a tap on a reply row rendered by CommentItemRenderer. The sheet
 * offers reply and copy plus a third entry that is delete or report, and CommentItemMenuListener
 * then acts on the chosen entry by its numeric tag.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.creator.ActionItem;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class CommentItemClickListener implements View.OnClickListener {
	final CommentItemRenderer parent;
	final CommentBvo comment;

	CommentItemClickListener(CommentItemRenderer parent,CommentBvo comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		List<ActionItem> items = new ArrayList<ActionItem>();
		// Tags 0, 1, 3 and 4 are the values CommentItemMenuListener switches on; tag 2 is not used
		// here.
		ActionItem replyItem = new ActionItem("回复", 0);
		ActionItem copyItem = new ActionItem("复制", 1);
		ActionItem reportItem = new ActionItem("举报", 3);
		ActionItem deleteItem = new ActionItem("删除", 4);
		ActionItem lastItem = reportItem;
		// Delete replaces report when the current user has a non-blank role title or is the
		// reply's own author; a user with no role viewing someone else's reply sees reply, copy,
		// report.
		if (StringUtils.isNotBlank(parent.parent.adapter.zhiyueModel.getUser()
				.getRoleTitle())
				|| StringUtils.equals(parent.parent.adapter.zhiyueModel.getUserId(),
						comment.getUserId()))
			lastItem = deleteItem;

		items.add(replyItem);
		items.add(copyItem);
		items.add(lastItem);

		ActionSheet.show(parent.parent.adapter.activity, items, new CommentItemMenuListener(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
