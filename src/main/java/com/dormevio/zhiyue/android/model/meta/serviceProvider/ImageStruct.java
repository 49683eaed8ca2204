/*
 * Wraps a single image String and is used in lists by ProductMeta and PostReviewMeta.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ImageStruct implements Serializable {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
