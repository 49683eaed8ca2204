/*
 * Pairs a sticker id with an icon string; both are plain strings and stay null until set.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

public class Sticker implements Serializable {

	private String id;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
