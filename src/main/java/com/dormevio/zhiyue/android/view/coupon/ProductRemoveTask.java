/*
 * Removes one product from a shop through the order product manager and stores the returned action
 * message as the query result; any exception propagates out of query.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ProductRemoveTask extends AsyncQueryTask<ActionMessage> {

	final OrderTasks owner;
	final String shopId;
	final String productId;

	ProductRemoveTask(OrderTasks owner, String shopId, String productId) {
		super();
		this.owner = owner;
		this.shopId = shopId;
		this.productId = productId;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult holder) throws Exception {
		holder.result = owner.zhiyueModel.getOrderManagers()
				.getOrderProductManager().productRemove(shopId, productId);
	}

}
