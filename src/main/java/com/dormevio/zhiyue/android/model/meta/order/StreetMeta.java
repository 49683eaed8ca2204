/*
 * Holds a list of OrderProductMeta, null until set and returned without a copy.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.List;

public class StreetMeta implements Serializable {

	private List<OrderProductMeta> products;

	public List<OrderProductMeta> getProducts() {
		return products;
	}

	public void setProducts(List<OrderProductMeta> products) {
		this.products = products;
	}
}
