/*
 * Loads the first page of products. When refresh is set, the manager's stored product list is
 * cleared before loadFirstProducts runs.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

class LoadFirstProductsTask extends AsyncQueryTask<ProductMetas> {

	final ServiceAccountRequests api;
	final boolean refresh;

	LoadFirstProductsTask(ServiceAccountRequests api, boolean refresh) {
		this.api = api;
		this.refresh = refresh;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		if (refresh) {
			api.zhiyueModel.getServiceAccountManager().clearProductMetas();
		}
		result.result = api.zhiyueModel.getServiceAccountManager()
				.loadFirstProducts();
	}

}
