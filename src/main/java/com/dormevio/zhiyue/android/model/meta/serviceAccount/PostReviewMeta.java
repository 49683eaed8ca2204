package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;

import java.io.Serializable;
import java.util.List;

public class PostReviewMeta implements Serializable {

	private List<ImageStruct> images;

	/** The review's images, as uploaded. */
	public List<ImageStruct> getImages() {
		return images;
	}

	public void setImages(List<ImageStruct> images) {
		this.images = images;
	}


}
