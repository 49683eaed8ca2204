/*
 * Holds three display Strings: an image id, a title and a clip name. Each is null until set, and
 * HeadLine pairs one of these with a LinkBvo.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ShowBvo implements Serializable {

	private String imageId;
	private String title;
	private String clipName;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClipName() {
		return clipName;
	}

	public void setClipName(String clipName) {
		this.clipName = clipName;
	}
}
