/*
 * Lists the user's addresses through the service account manager, with no arguments needed, and
 * stores the returned AddressDetailMetas as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;

class ListAddressTask extends AsyncQueryTask<AddressDetailMetas> {

	final ServiceAccountRequests api;

	ListAddressTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().listAddress();
	}

}
