/*
 * Fetches the top-level provider categories in the background. The list becomes the task's result
 * and its size the result's count, so an empty list gives a count of 0.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;

import java.util.ArrayList;

/**
 * Loads the main categories of service providers.
 */
class ListCategoriesTask extends AsyncQueryTask<ArrayList<IdNameMeta>> {

	final ServiceAccountRequests api;

	ListCategoriesTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().listCategories();
		result.count = result.result.size();
	}
}
