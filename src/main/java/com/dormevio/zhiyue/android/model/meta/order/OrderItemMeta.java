package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

/**
 * An item of a shop's order: the order's id and the item's title, the key that the item is
 * removed under (OrderIntents' orderItemId and orderTitle).
 */
public class OrderItemMeta implements Serializable {
	/**
	 * There are no setters, so the fields cannot be changed through methods.
	 */
	private String orderItemId;
	private String orderTitle;

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}
}
