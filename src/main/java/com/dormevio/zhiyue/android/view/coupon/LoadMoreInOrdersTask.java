/*
 * Loads the next page of in-orders for this app and order type. The loader's return value is
 * reported as the count, and the manager's in-order list as the result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;

class LoadMoreInOrdersTask extends AsyncQueryTask<OrderDetailMetas> {

	final ServiceAccountRequests api;
	final String orderType;

	LoadMoreInOrdersTask(ServiceAccountRequests api, String orderType) {
		this.api = api;
		this.orderType = orderType;
	}

	@Override
	protected void query(QueryResult result) throws Exception {

		result.count = api.zhiyueModel.getServiceAccountManager()
				.loadMoreInOrders(api.zhiyueApplication.getAppId(), orderType);
		// This is read only after loadMoreInOrders returns, so the result reflects the manager's
		// state after the load.
		result.result = api.zhiyueModel.getServiceAccountManager()
				.getInOrderDetailMetas();
	}

}
