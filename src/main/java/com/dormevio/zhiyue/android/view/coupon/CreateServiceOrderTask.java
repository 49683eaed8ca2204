/*
 * Places a service order from the given CreateOrderMeta through the service account manager, and
 * stores the returned CreateOrderRespMeta as the query result for the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;

class CreateServiceOrderTask extends
		AsyncQueryTask<CreateOrderRespMeta> {

	final ServiceAccountRequests api;
	final CreateOrderMeta orderMeta;

	CreateServiceOrderTask(ServiceAccountRequests api, CreateOrderMeta orderMeta) {
		this.api = api;
		this.orderMeta = orderMeta;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = api.zhiyueModel.getServiceAccountManager()
				.createServiceOrder(orderMeta);
	}

}
