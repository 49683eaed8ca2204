/*
 * Wraps the address list, which stays null until set; this class does not check how many entries
 * are marked default.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressDetailMetas implements Serializable {

	private List<AddressDetailMeta> items;

	public List<AddressDetailMeta> getItems() {
		return items;
	}

	public void setItems(List<AddressDetailMeta> items) {
		this.items = items;
	}
}
