/*
 * Fetches one order's detail by id through the manager's getInOrder, which is a separate call from
 * GetOrderTask's getOrder, and stores the OrderDetailMeta.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;

class GetInOrderTask extends AsyncQueryTask<OrderDetailMeta> {

	final ServiceAccountRequests api;
	final String orderId;

	GetInOrderTask(ServiceAccountRequests api, String orderId) {
		this.api = api;
		this.orderId = orderId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().getInOrder(
				orderId);
	}

}
