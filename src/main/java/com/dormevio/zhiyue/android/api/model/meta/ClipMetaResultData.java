/*
 * Serializable description of a clip: id, name, icon and template strings, plus an int type.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClipMetaResultData implements Serializable {

	private String clipId;
	private String name;
	private String icon;
	/**
	 * type is a bare int with no constants declared here, and it reads 0 when never set.
	 */
	private int type;
	private String template;

	public String getClipId() {
		return clipId;
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
