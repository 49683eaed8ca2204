/*
 * Favors the product with the given id through the manager's productsDoFavor, and keeps the
 * returned ActionMessage as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class DoFavorTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String productId;

	DoFavorTask(ServiceAccountRequests api, String productId) {
		this.api = api;
		this.productId = productId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().productsDoFavor(productId);
	}

}
