/*
 * Fetches one order's detail by id through the manager's getOrder, and stores the returned
 * OrderDetailMeta as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;

class GetOrderTask extends AsyncQueryTask<OrderDetailMeta> {

	final ServiceAccountRequests api;
	final String orderId;

	GetOrderTask(ServiceAccountRequests api, String orderId) {
		this.api = api;
		this.orderId = orderId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().getOrder(orderId);
	}

}
