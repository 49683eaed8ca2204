/*
 * Serializable page of User objects with a next string; items starts as an empty list.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgreeUsersMeta implements Serializable {

	private List<User> items = new ArrayList<User>();
	private String next;

	/** The users on this page. */
	public List<User> getItems() {
		return items;
	}

	public void setItems(List<User> items) {
		this.items = items;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	/**
	 * Returns 0 instead of failing when setItems has been given null.
	 */
	public int size() {
		return items == null ? 0 : items.size();
	}
}
