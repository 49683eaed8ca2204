/*
 * Holds a grid item's width and height. The one-argument constructor leaves height 0, which the
 * grid menu draws as a square.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.model;

import java.io.Serializable;

public class GridItemSize implements Serializable {

	private int width;
	private int height;

	public GridItemSize(int width) {
		this.width = width;
	}

	public GridItemSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
