/*
 * Carries a product page reply: the ProductMeta, the provider's name and telephone, and a
 * ReviewMetas holding its reviews. Each part is null until set, so readers check before use.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProductRespMeta implements Serializable {
	private ProductMeta product;
	private String provider_name;
	private String telephone;
	/**
	 * Its items are PostReviewMeta entries from the serviceAccount package.
	 */
	private ReviewMetas reviews;

	public ProductMeta getProduct() {
		return product;
	}

	public void setProduct(ProductMeta product) {
		this.product = product;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public ReviewMetas getReviews() {
		return reviews;
	}

	public void setReviews(ReviewMetas reviews) {
		this.reviews = reviews;
	}
}
