/*
 * Removes an item, by id and key, from the order defined list through the owner's model and stores
 * the resulting meta. Unlike the other query tasks here, it catches any exception into holder.e
 * instead of throwing.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;

class OrderItemRemoveTask extends AsyncQueryTask<OrderRemoveMeta> {

	final OrderTasks owner;
	final String itemId;
	final String itemKey;

	OrderItemRemoveTask(OrderTasks owner, String itemId, String itemKey) {
		super();
		this.owner = owner;
		this.itemId = itemId;
		this.itemKey = itemKey;
	}

	@Override
	protected void query(AsyncQueryTask<OrderRemoveMeta>.QueryResult holder) {
		try {
			holder.result = owner.zhiyueModel.getOrderManagers()
					.getOrderDefinedListManager()
					.removeItem(itemId, itemKey);
		} catch (Exception e) {
			holder.e = e;
		}
		
	}

}
