/*
 * Holds an image id together with that image's width and height.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	private String imageId;
	/**
	 * Width and height are ints with no unit or range checked here; either one reads 0 when it was
	 * never set.
	 */
	private int width;
	private int height;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
