/*
 * Loads one order's items as an OrderTask, whose listener receives the items or the error.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;

class OrderItemsLoadTask extends OrderTasks.OrderTask<OrderItemMetas> {

	final OrderTasks owner;
	final String orderId;

	OrderItemsLoadTask(OrderTasks owner, String orderId) {
		// OrderTask is an inner class, so its constructor needs this explicit enclosing OrderTasks
		// instance.
		owner.super();
		this.owner = owner;
		this.orderId = orderId;
	}

	@Override
	protected OrderItemMetas request() throws Exception {
		return owner.zhiyueModel.getOrderManagers().getOrderDefinedListManager().orderItems(orderId);
	}

}
