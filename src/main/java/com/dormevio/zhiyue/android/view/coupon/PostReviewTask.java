/*
 * Runs a review post in the background. The images pass through uploadImagesForJson and the value
 * is set on the review meta; then the review is posted and the server's ActionMessage is the
 * result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;

import java.util.List;

/**
 * Uploads a review's images, then posts the review.
 */
class PostReviewTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final List<ImageDraftImpl> images;
	final PostReviewMeta reviewMeta;

	PostReviewTask(ServiceAccountRequests api, List<ImageDraftImpl> images, PostReviewMeta reviewMeta) {
		this.api = api;
		this.images = images;
		this.reviewMeta = reviewMeta;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		// If the image step throws, the review is not posted; the meta passed in is changed in
		// place.
		reviewMeta.setImages(uploadImagesForJson(images));
		result.result = api.zhiyueModel.getServiceAccountManager().postReview(reviewMeta);
	}
}
