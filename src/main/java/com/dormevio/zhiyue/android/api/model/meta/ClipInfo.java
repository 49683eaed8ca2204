/*
 * Serializable clip entry that a FeedItemBvo holds beside its article: a clip id, a fixImage
 * string and a FixLink.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClipInfo implements Serializable {

	private String clipId;
	private String fixImage;
	/**
	 * Null until set, so check it before reading its id or type.
	 */
	private FixLink fixLink;

	public String getClipId() {
		return clipId;
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public String getFixImage() {
		return fixImage;
	}

	public void setFixImage(String fixImage) {
		this.fixImage = fixImage;
	}

	public FixLink getFixLink() {
		return fixLink;
	}

	public void setFixLink(FixLink fixLink) {
		this.fixLink = fixLink;
	}
}
