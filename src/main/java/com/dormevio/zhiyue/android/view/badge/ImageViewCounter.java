/*
 * Switches an ImageView between VISIBLE and INVISIBLE as the count crosses zero. The number itself
 * is never shown, and a null view is ignored.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.ImageView;

public class ImageViewCounter implements Counter {

	private final ImageView imageView;
	private int count;

	public ImageViewCounter(ImageView imageView) {
		this.imageView = imageView;
		this.count = 0;
	}

	@Override
	public void add(int n) {
		this.count += n;
		this.setVisible(count > 0);
	}

	@Override
	public void set(int n) {
		this.count = n;
		this.setVisible(count > 0);
	}

	private void setVisible(boolean visible) {
		if (imageView != null) {
			// INVISIBLE keeps the view's layout space.
			imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
