/*
 * Holds a page of SpItem entries with a next String; size() counts the entries without failing
 * when the list is null.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

public class SpItemList implements Serializable {

	private String next;
	private List<SpItem> items;

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public List<SpItem> getItems() {
		return items;
	}

	public void setItems(List<SpItem> items) {
		this.items = items;
	}

	/**
	 * A null items gives 0, and a three-item list gives 3.
	 */
	public int size() {
		return items == null ? 0 : items.size();
	}
}
