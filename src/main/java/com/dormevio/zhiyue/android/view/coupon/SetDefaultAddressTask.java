/*
 * Marks the address with the given id as the default through the service account manager in the
 * background, and returns the server's ActionMessage as the task's result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Makes an address the default one.
 */
class SetDefaultAddressTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String addressId;

	SetDefaultAddressTask(ServiceAccountRequests api, String addressId) {
		this.api = api;
		this.addressId = addressId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().setDefaultAddress(addressId);
	}
}
