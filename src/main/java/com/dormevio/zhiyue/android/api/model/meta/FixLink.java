/*
 * Serializable link target held by a ClipInfo, made of an id and a type, both strings.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FixLink implements Serializable {

	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
