/*
 * Loads the first page of in-orders for this app and the given order type, and when refresh is
 * set, clears the manager's stored in-order list first.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;

class LoadFirstInOrdersTask extends
		AsyncQueryTask<OrderDetailMetas> {

	final ServiceAccountRequests api;
	final boolean refresh;
	final String orderType;

	LoadFirstInOrdersTask(ServiceAccountRequests api, boolean refresh,
			String orderType) {
		this.api = api;
		this.refresh = refresh;
		this.orderType = orderType;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		if (refresh) {
			api.zhiyueModel.getServiceAccountManager()
					.clearInOrderDetailMetas();
		}

		// The app id comes first and the order type second; LoadFirstOrderDetailsTask passes the
		// same two values in the reverse order.
		result.result = api.zhiyueModel.getServiceAccountManager()
				.loadFirstInOrders(api.zhiyueApplication.getAppId(), orderType);
	}

}
