/*
 * Removes several products in one call. It joins the product map's keys into a comma-separated id
 * string and passes that string with the map to the order product manager, keeping the returned
 * action message as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductBatchRemoveTask extends AsyncQueryTask<ActionMessage> {

	final OrderTasks owner;
	final Map productsById;

	ProductBatchRemoveTask(OrderTasks owner,
			Map productsById) {
		super();
		this.owner = owner;
		this.productsById = productsById;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult holder) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (String id : (Set<String>) productsById.keySet()) {
			ids.add(id);
		}

		// With keys "a" and "b" the string is "a,b", in the map's iteration order.
		String deleteIds = StringUtils.join(ids, ",");

		holder.result = owner.zhiyueModel.getOrderManagers()
				.getOrderProductManager()
				.productBatchRemove(productsById, deleteIds);
	}

}
