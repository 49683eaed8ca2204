/*
 * Deletes one address by id through the service account manager in the background and makes the
 * server's ActionMessage the task's result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Deletes a delivery address.
 */
class DeleteAddressTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String addressId;

	DeleteAddressTask(ServiceAccountRequests api, String addressId) {
		this.api = api;
		this.addressId = addressId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().deleteAddress(addressId);
	}
}
