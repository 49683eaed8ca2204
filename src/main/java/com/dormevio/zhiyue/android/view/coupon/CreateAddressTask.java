/*
 * Creates a new address from the given AddressDetailMeta through the service account manager. The
 * meta is passed on as is, and the ActionMessage reply becomes the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;

class CreateAddressTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final AddressDetailMeta addressMeta;

	CreateAddressTask(ServiceAccountRequests api, AddressDetailMeta addressMeta) {
		this.api = api;
		this.addressMeta = addressMeta;

	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager()
				.createAddress(addressMeta);
	}

}
