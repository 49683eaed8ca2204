package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;
import java.util.List;

/**
 * A page of users (DiscoverUser) and the paging marker of the next page (blank at the end).
 */
public class DiscoverUsers implements Serializable {

	/**
	 * items is null until set, not an empty list.
	 */
	private List<DiscoverUser> items;
	private String next;

	public List<DiscoverUser> getItems() {
		return items;
	}

	public void setItems(List<DiscoverUser> items) {
		this.items = items;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
