/*
 * Keeps a list of ProductMeta that starts as an empty ArrayList; getItems returns that same list
 * object, so changes made through it change this holder.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductMetas implements Serializable {

	private List<ProductMeta> items = new ArrayList<ProductMeta>();

	/** The items of the pages loaded so far. */
	public List<ProductMeta> getItems() {
		return items;
	}

	public void setItems(List<ProductMeta> items) {
		this.items = items;
	}


}
