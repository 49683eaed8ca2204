/*
 * Loads the next page of order details for the order type and this app. The loader's return value
 * becomes the count, and the manager's stored list becomes the result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;

class LoadMoreOrderDetailsTask extends AsyncQueryTask<OrderDetailMetas> {

	final ServiceAccountRequests api;
	final String orderType;

	LoadMoreOrderDetailsTask(ServiceAccountRequests api, String orderType) {
		this.api = api;
		this.orderType = orderType;
	}

	@Override
	protected void query(QueryResult result) throws Exception {

		result.count = api.zhiyueModel.getServiceAccountManager()
				.loadMoreOrderDetailMetas(orderType,
						api.zhiyueApplication.getAppId());

		// This is read after the load returns, so the list reflects the page just requested.
		result.result = api.zhiyueModel.getServiceAccountManager()
				.getOrderDetailMetas();
	}

}
