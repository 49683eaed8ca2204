/*
 * Uploads the product images and the description images, writes the uploaded lists and a cover
 * image back into the same ProductMeta, then creates the product and stores the manager's
 * response.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;

import java.util.List;

class CreateProductTask extends
		AsyncQueryTask<CreateProductRespMeta> {

	final ServiceAccountRequests api;
	final ProductMeta productMeta;
	final List images, descriptionImages;

	CreateProductTask(ServiceAccountRequests api, ProductMeta productMeta,
			List images, List descriptionImages) {
		this.api = api;
		this.productMeta = productMeta;
		this.images = images;
		this.descriptionImages = descriptionImages;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		productMeta.setProduct_images(uploadImagesForJson(images));
		productMeta.setDescription_images(uploadImagesForJson(descriptionImages));
		// The cover image is read from the uploaded list, so the uploads must run first. If the
		// list has two entries, the first entry's image is used; a null or empty list gives "".
		String image = productMeta.getProduct_images() != null
				&& productMeta.getProduct_images().size() > 0 ? productMeta
				.getProduct_images().get(0).getImage() : "";
		productMeta.setImage(image);// 传递的是第一张图片
		result.result = api.zhiyueModel.getServiceAccountManager()
				.createServiceProduct(productMeta);
	}

}
