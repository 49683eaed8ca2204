/*
 * Fetches a single product by id from the service account manager, and stores the returned
 * ProductRespMeta as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;

class GetProductTask extends AsyncQueryTask<ProductRespMeta> {

	final ServiceAccountRequests api;
	final String productId;

	GetProductTask(ServiceAccountRequests api, String productId) {
		this.api = api;
		this.productId = productId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().getProduct(
				productId);
	}

}
