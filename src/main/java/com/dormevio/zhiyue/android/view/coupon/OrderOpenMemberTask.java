/*
 * Order item task that opens a member for a shop through the order defined list manager and
 * returns the item meta. owner.super() binds it to the enclosing OrderTasks, which it also keeps
 * as owner.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

class OrderOpenMemberTask extends OrderTasks.OrderItemTask {

	final OrderTasks owner;
	final String shopId;
	final String memberId;

	OrderOpenMemberTask(OrderTasks owner, String shopId, String memberId) {
		owner.super();
		this.owner = owner;
		this.shopId = shopId;
		this.memberId = memberId;
	}

	@Override
	protected OrderItemMeta openMember() throws Exception {
		return owner.zhiyueModel.getOrderManagers()
				.getOrderDefinedListManager()
				.orderOpenMember(shopId, memberId);
	}

}
