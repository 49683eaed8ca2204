/*
 * Keeps a list of OrderDetailMeta wrappers that starts as an empty ArrayList rather than null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailMetas implements Serializable {

	private List<OrderDetailMeta> items = new ArrayList<OrderDetailMeta>();

	/** The items of the pages loaded so far. */
	public List<OrderDetailMeta> getItems() {
		return items;
	}

	/**
	 * Replaces the list outright, so passing null undoes the empty default.
	 */
	public void setItems(List<OrderDetailMeta> items) {
		this.items = items;
	}


}
