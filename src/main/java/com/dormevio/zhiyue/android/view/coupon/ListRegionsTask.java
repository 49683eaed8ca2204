/*
 * Fetches, in the background, the regions for the provider id given at construction. The list
 * becomes the task's result and its size the count, so an empty list gives 0.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;

import java.util.ArrayList;

/**
 * Loads the regions that a provider serves.
 */
class ListRegionsTask extends AsyncQueryTask<ArrayList<IdNameMeta>> {

	final ServiceAccountRequests api;
	final String providerId;

	ListRegionsTask(ServiceAccountRequests api, String providerId) {
		this.api = api;
		this.providerId = providerId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().listRegions(providerId);
		result.count = result.result.size();
	}
}
