package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that floats over a screen and shows still or animated images (Glide plays a GIF
 * into it).
 */
public class DragGifImageView extends ImageView {

	/**
	 * Both constructors need attributes, so this view is made from a layout.
	 */
	public DragGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragGifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
