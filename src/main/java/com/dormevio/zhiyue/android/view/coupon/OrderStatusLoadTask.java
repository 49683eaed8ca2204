/*
 * Order status task that fetches the status of one id from the order status manager; owner.super()
 * ties it to the enclosing OrderTasks.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;

class OrderStatusLoadTask extends OrderTasks.OrderStatusTask {

	final OrderTasks owner;
	final String id;

	OrderStatusLoadTask(OrderTasks owner, String id) {
		owner.super();
		this.owner = owner;
		this.id = id;
	}

	@Override
	protected OrderStatusManager.Status queryStatus() throws Exception {
		return owner.zhiyueModel.getOrderManagers().getOrderStatusManager()
				.get(id);
	}

}
