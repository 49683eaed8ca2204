/*
 * Loads one page of favors. The page number goes unchanged to listFavors and no paging state is
 * kept here, so the caller chooses each page.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

class ListFavorsTask extends AsyncQueryTask<ProductMetas> {

	final ServiceAccountRequests api;
	final int page;

	ListFavorsTask(ServiceAccountRequests api, int page) {
		this.api = api;
		this.page = page;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().listFavors(page);
	}

}
