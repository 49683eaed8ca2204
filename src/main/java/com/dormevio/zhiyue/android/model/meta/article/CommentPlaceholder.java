/*
 * Holds a text and two icon strings, frontIcon and rearIcon, with plain accessors. ClipMeta uses
 * this type for its postTip field, so each clip can carry one of these.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class CommentPlaceholder implements Serializable {

	private String text;
	private String frontIcon;
	private String rearIcon;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFrontIcon() {
		return frontIcon;
	}

	public void setFrontIcon(String frontIcon) {
		this.frontIcon = frontIcon;
	}

	public String getRearIcon() {
		return rearIcon;
	}

	public void setRearIcon(String rearIcon) {
		this.rearIcon = rearIcon;
	}
}
