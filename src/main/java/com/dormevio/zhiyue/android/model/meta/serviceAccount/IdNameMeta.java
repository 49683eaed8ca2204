/*
 * Pairs a String id with a display name; both stay null until set, as there is no constructor
 * taking them.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class IdNameMeta implements Serializable {
	private String name;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
