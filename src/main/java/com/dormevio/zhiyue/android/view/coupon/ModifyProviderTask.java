/*
 * Sends provider changes to the service account manager. The change object is an untyped Object
 * passed straight to modifyProvider, and the ActionMessage reply becomes the result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ModifyProviderTask extends AsyncQueryTask<ActionMessage> {
	final ServiceAccountRequests api;
	final Object provider;

	ModifyProviderTask(ServiceAccountRequests api, Object info) {
		this.api = api;
		this.provider = info;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().modifyProvider(provider);
	}
}
