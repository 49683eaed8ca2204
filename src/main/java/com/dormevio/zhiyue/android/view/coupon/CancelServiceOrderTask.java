/*
 * Cancels the service order with the given id through the service account manager, and stores the
 * ActionMessage reply as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class CancelServiceOrderTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String orderId;

	CancelServiceOrderTask(ServiceAccountRequests api, String orderId) {
		this.api = api;
		this.orderId = orderId;

	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager()
				.cancelServiceOrder(orderId);
	}

}
