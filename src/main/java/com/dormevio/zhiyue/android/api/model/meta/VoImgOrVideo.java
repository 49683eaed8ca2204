/*
 * One media entry of a VoCorporate: a type string with an id, an imageId and an originalUrl. All
 * four are Strings that are null until set, and nothing here ties which fields apply to which
 * type.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoImgOrVideo implements Serializable {

	private String type;
	private String id;
	private String imageId;
	private String originalUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
}
