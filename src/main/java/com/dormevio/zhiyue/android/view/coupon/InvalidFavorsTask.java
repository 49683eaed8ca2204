/*
 * Calls the manager's accountFavorsInvalid, which takes no arguments, and stores its ActionMessage
 * reply as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class InvalidFavorsTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;

	InvalidFavorsTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().accountFavorsInvalid();
	}

}
