/*
 * Serializable pair of a type string and an image id; AppStartup holds a list of these as abTest.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ABTestMeta implements Serializable {

	private String type;
	private String imageId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}
