/*
 * Passes the given address meta to the service account manager's updateAddress in the background
 * and makes the server's ActionMessage the task's result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;

/**
 * Saves a changed delivery address.
 */
class UpdateAddressTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final AddressDetailMeta addressMeta;

	UpdateAddressTask(ServiceAccountRequests api, AddressDetailMeta addressMeta) {
		this.api = api;
		this.addressMeta = addressMeta;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().updateAddress(addressMeta);
	}
}
