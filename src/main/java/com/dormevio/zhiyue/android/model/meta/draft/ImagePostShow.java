/*
 * Pairs a view with the ImageDraftImpl it shows. Both are fixed in the constructor and have no
 * setters, and the class is not Serializable, unlike the draft it holds.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import android.widget.ImageView;

/**
 * A picked image as the upload grid shows it.
 */
public class ImagePostShow {

	private ImageView imageView;
	private ImageDraftImpl imageDraft;

	public ImagePostShow(ImageView imageView, ImageDraftImpl imageDraft) {
		this.imageView = imageView;
		this.imageDraft = imageDraft;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public ImageDraftImpl getImageDraft() {
		return imageDraft;
	}
}
