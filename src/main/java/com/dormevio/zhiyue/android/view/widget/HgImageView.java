/*
 * Image view that crops to fill its bounds and hides itself when given an empty URL.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;

public class HgImageView extends ImageView {

	public HgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	public HgImageView(Context context) {
		super(context);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * A non-empty URL hands loading to the shared loader and shows the view; null or empty hides
	 * it with GONE.
	 */
	public void setImage(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoaderHolder.getInstance().displayImage(imageUrl, this, null);
			setVisibility(VISIBLE);
			return;
		}
		setVisibility(GONE);
	}
}
