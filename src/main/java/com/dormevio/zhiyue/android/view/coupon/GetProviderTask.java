/*
 * Fetches this app's provider record, keyed by the application's app id rather than by any
 * argument, and stores the ProviderRespMeta.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;

class GetProviderTask extends AsyncQueryTask<ProviderRespMeta> {

	final ServiceAccountRequests api;

	GetProviderTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().getProvider(api.zhiyueApplication.getAppId());
	}

}
