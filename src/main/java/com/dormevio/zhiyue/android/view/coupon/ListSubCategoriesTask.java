/*
 * Fetches, in the background, the categories under the parent id given at construction. The list
 * becomes the task's result and its size the count, so an empty list gives 0.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;

import java.util.ArrayList;

/**
 * Loads the categories under one main category.
 */
class ListSubCategoriesTask extends AsyncQueryTask<ArrayList<IdNameMeta>> {

	final ServiceAccountRequests api;
	final String parentId;

	ListSubCategoriesTask(ServiceAccountRequests api, String parentId) {
		this.api = api;
		this.parentId = parentId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().listSubCategories(parentId);
		result.count = result.result.size();
	}
}
