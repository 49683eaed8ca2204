/*
 * Runs the user manager's handleTokenChanged and stores its Boolean outcome as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

class TokenChangedTask extends AsyncQueryTask<Boolean> {

	final ServiceAccountRequests api;

	TokenChangedTask(ServiceAccountRequests api) {
		this.api = api;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getUserManager().handleTokenChanged();
	}

}
