/*
 * Holds only a string id, null until set.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class BankInfoMeta implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
