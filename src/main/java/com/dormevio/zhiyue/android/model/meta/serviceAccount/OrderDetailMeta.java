/*
 * Wraps one OrderDetailDataMeta under data, which is null until set.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class OrderDetailMeta implements Serializable {
	private OrderDetailDataMeta data;

	public OrderDetailDataMeta getData() {
		return data;
	}

	public void setData(OrderDetailDataMeta data) {
		this.data = data;
	}
}
