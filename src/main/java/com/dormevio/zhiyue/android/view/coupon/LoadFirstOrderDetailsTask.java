/*
 * Loads the first page of order details for the given order type and this app, and when refresh is
 * set, clears the manager's stored order detail list first.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;

class LoadFirstOrderDetailsTask extends AsyncQueryTask<OrderDetailMetas> {

	final ServiceAccountRequests api;
	final boolean refresh;
	final String orderType;

	LoadFirstOrderDetailsTask(ServiceAccountRequests api, boolean refresh,
			String orderType) {
		this.api = api;
		this.refresh = refresh;
		this.orderType = orderType;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		if (refresh) {
			api.zhiyueModel.getServiceAccountManager().clearOrderDetailMetas();
		}

		// The order type comes before the app id here, the reverse of the loadFirstInOrders call.
		result.result = api.zhiyueModel.getServiceAccountManager()
				.loadFirstOrderDetailMetas(orderType,
						api.zhiyueApplication.getAppId());

	}

}
