/*
 * Params task that asks the order status manager to query a list of status ids and returns the
 * resulting string map as its request parameters.
 */
package com.dormevio.zhiyue.android.view.coupon;

import java.util.List;
import java.util.Map;

class OrderStatusQueryTask extends ParamsTask {

	final OrderTasks owner;
	final List<String> statusIds;

	OrderStatusQueryTask(OrderTasks owner, List<String> statusIds) {
		super();
		this.owner = owner;
		this.statusIds = statusIds;
	}

	@Override
	protected Map<String, String> requestParams() throws Exception {
		return owner.zhiyueModel.getOrderManagers().getOrderStatusManager()
				.query(statusIds);
	}

}
