/*
 * Deletes the service product with the given id through the service account manager, and stores
 * the ActionMessage it returns as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class DeleteServiceProductTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;

	final String productId;

	DeleteServiceProductTask(ServiceAccountRequests api, String productId) {
		this.api = api;
		this.productId = productId;

	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager()
				.deleteServiceProduct(productId);
	}

}
