/*
 * Holds a link attached to a post as four strings: address, title, image and link type.
 * TougaoDraft keeps one as itemLink, and every field is null until its setter runs.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

public class ItemLink implements Serializable {

	private String linkUrl;
	private String linkTitle;
	private String linkImg;
	private String linkType;

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public String getLinkImg() {
		return linkImg;
	}

	public void setLinkImg(String linkImg) {
		this.linkImg = linkImg;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
}
