/*
 * Action task that sends a notice text to a member group, by group id, through the owning
 * OrderTasks' model and returns the server's action message.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class MemberGroupNoticeTask extends ActionMessageTask {

	final OrderTasks owner;
	final String text;
	final String groupId;

	MemberGroupNoticeTask(OrderTasks owner, String text, String groupId) {
		super();
		this.owner = owner;
		this.text = text;
		this.groupId = groupId;
	}

	@Override
	protected ActionMessage performAction() throws Exception {
		return owner.zhiyueModel.memberGroupNotice(text, groupId);
	}
}
