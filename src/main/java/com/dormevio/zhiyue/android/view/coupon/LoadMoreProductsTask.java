/*
 * Loads the next page of products. The count is what loadMoreProducts returns, and the result is
 * the manager's product list as read after that load.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

class LoadMoreProductsTask extends AsyncQueryTask<ProductMetas> {

	final ServiceAccountRequests api;

	LoadMoreProductsTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.count = api.zhiyueModel.getServiceAccountManager()
				.loadMoreProducts();

		result.result = api.zhiyueModel.getServiceAccountManager()
				.getProductMetas();
	}

}
