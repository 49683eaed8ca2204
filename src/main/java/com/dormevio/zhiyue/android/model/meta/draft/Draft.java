/*
 * Serves as the base for every draft class here, holding creation time, body text and entry. The
 * fields are private, so subclasses and callers go through the setters, and a fresh draft has time
 * 0 and null strings.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

/**
 * A post or comment kept on the device until it is uploaded.
 */
public abstract class Draft implements Serializable {

	private long createTime;
	private String postText;
	private String entry;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPostText() {
		return postText;
	}

	public void setPostText(String postText) {
		this.postText = postText;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}
}
