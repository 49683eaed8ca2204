/*
 * Wraps a list of OrderItemMeta.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItemMetas implements Serializable {
	/**
	 * Starts as an empty list, not null; getItems returns this same list, so callers add to it in
	 * place.
	 */
	private List<OrderItemMeta> items = new ArrayList<OrderItemMeta>();

	public List<OrderItemMeta> getItems() {
		return items;
	}
}
