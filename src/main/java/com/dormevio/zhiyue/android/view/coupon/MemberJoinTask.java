/*
 * Action task that asks the member card manager, reached through the owner's model, to join the
 * member for an order id and returns its action message.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class MemberJoinTask extends ActionMessageTask {
	final OrderTasks owner;
	final String orderId;

	MemberJoinTask(OrderTasks owner, String orderId) {
		super();
		this.owner = owner;
		this.orderId = orderId;
	}

	@Override
	protected ActionMessage performAction() throws Exception {
		return owner.zhiyueModel.getMyExtensionDataManager()
				.getMyMemberCardManager().orderJoinMember(orderId);
	}
}
