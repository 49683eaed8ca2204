/*
 * Modifies the product with the given id using a ProductModifyMeta. The constructor takes
 * productId before modifyMeta, and the manager's ActionMessage reply becomes the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;

class ModifyServiceProductTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final ProductModifyMeta modifyMeta;
	final String productId;

	ModifyServiceProductTask(ServiceAccountRequests api, String productId,
			ProductModifyMeta modifyMeta) {
		this.api = api;
		this.productId = productId;
		this.modifyMeta = modifyMeta;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager()
				.modifyServiceProduct(productId, modifyMeta);
	}

}
