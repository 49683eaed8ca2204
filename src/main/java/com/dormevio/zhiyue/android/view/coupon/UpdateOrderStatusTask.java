/*
 * Asks the service account manager, in the background, to set the order with the given id to the
 * given status string, and returns the server's ActionMessage as the result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Moves an order to another status.
 */
class UpdateOrderStatusTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String orderId;
	final String status;

	UpdateOrderStatusTask(ServiceAccountRequests api, String orderId, String status) {
		this.api = api;
		this.orderId = orderId;
		this.status = status;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().updateOrderStatus(orderId, status);
	}
}
