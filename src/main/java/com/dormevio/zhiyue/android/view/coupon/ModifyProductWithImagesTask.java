/*
 * Runs a product update in the background. Both image lists pass through uploadImagesForJson and
 * the values are written onto the product meta. The meta is then saved under productKey, and the
 * server's ActionMessage becomes the result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;

import java.util.List;

/**
 * Uploads a product's new images and description images, then saves the product.
 */
class ModifyProductWithImagesTask extends AsyncQueryTask<ActionMessage> {

	final ServiceAccountRequests api;
	final ProductMeta productMeta;
	final List<ImageDraftImpl> images;
	final List<ImageDraftImpl> descriptionImages;
	final String productKey;

	ModifyProductWithImagesTask(ServiceAccountRequests api, ProductMeta productMeta, List<ImageDraftImpl> images,
			List<ImageDraftImpl> descriptionImages, String productKey) {
		this.api = api;
		this.productMeta = productMeta;
		this.images = images;
		this.descriptionImages = descriptionImages;
		this.productKey = productKey;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		// The images are written first because the save sends whatever is on the meta. If either
		// image step throws, modifyServiceProduct is never called. The meta passed in is changed
		// in place.
		productMeta.setProduct_images(uploadImagesForJson(images));
		productMeta.setDescription_images(uploadImagesForJson(descriptionImages));
		result.result = api.zhiyueModel.getServiceAccountManager().modifyServiceProduct(productKey, productMeta);
	}
}
