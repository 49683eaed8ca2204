/*
 * Pins or unpins one product of a shop through the order product manager and stores the returned
 * action message as the query result; any exception propagates out of query.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ProductPinTask extends AsyncQueryTask<ActionMessage> {

	final OrderTasks owner;
	final String shopId;
	final String productId;
	final boolean pinned;

	ProductPinTask(OrderTasks owner, String shopId, String productId,
			boolean pinned) {
		super();
		this.owner = owner;
		this.shopId = shopId;
		this.productId = productId;
		this.pinned = pinned;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult holder) throws Exception {
		holder.result = owner.zhiyueModel.getOrderManagers()
				.getOrderProductManager()
				.productPin(shopId, productId, pinned);
	}

}
