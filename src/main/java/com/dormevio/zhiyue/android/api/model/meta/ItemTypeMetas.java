package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

/**
 * The items getter returns the stored list and may give null; size() is the null-safe way to
 * count.
 */
public class ItemTypeMetas implements Serializable {

	private List<MixFeedItemBvo> items;
	private String next;

	/**
	 * The next cursor as a number; a blank cursor gives 0, which means no further page.
	 */
	public long getLongNext() {
		// For example, " 42 " gives 42. Non-numeric text such as "abc" throws
		// NumberFormatException.
		return next == null || next.trim().length() == 0 ? 0 : Long.parseLong(next.trim());
	}

	/**
	 * The number of items; 0 without any.
	 */
	public int size() {
		return items == null ? 0 : items.size();
	}

	public List<MixFeedItemBvo> getItems() {
		return items;
	}

	public void setItems(List<MixFeedItemBvo> items) {
		this.items = items;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
