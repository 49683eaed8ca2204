/*
 * Wraps the review list of a product and reuses PostReviewMeta for each entry; the list is null
 * until set.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;

import java.io.Serializable;
import java.util.List;

public class ReviewMetas implements Serializable {
	private List<PostReviewMeta> items;

	public List<PostReviewMeta> getItems() {
		return items;
	}

	public void setItems(List<PostReviewMeta> items) {
		this.items = items;
	}
}
