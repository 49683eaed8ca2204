/*
 * Removes the favor on the product with the given id through productsUndoFavor, and keeps the
 * manager's ActionMessage reply as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class UndoFavorTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final String productId;

	UndoFavorTask(ServiceAccountRequests api, String productId) {
		this.api = api;
		this.productId = productId;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager().productsUndoFavor(productId);
	}

}
