/*
 * Carries one page of selectable apps: the items list, an info wrapper holding a recommended
 * entry, and a next String kept as received.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.List;

public class SelectAppMeta implements Serializable {

	private List<SelectAppItemMeta> items;
	private SelectAppInfoItemMeta info;
	/**
	 * Stored verbatim; this class neither interprets nor parses it.
	 */
	private String next;

	public List<SelectAppItemMeta> getItems() {
		return items;
	}

	public void setItems(List<SelectAppItemMeta> items) {
		this.items = items;
	}

	public SelectAppInfoItemMeta getInfo() {
		return info;
	}

	public void setInfo(SelectAppInfoItemMeta info) {
		this.info = info;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
