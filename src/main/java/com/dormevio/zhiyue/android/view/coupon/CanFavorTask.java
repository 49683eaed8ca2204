/*
 * Asks the service account manager whether the product with this id can be favored, and stores the
 * returned CanFavorMeta as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;

class CanFavorTask extends AsyncQueryTask<CanFavorMeta> {

	final ServiceAccountRequests api;
	final String productId;

	CanFavorTask(ServiceAccountRequests api, String productId) {
		this.api = api;
		this.productId = productId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().productsCanFavor(productId);
	}

}
