/*
 * Holds one review: the order and product it belongs to, its text, an int rate, the writer's name
 * and a list of ImageStruct images. ReviewMetas reuses this type for a product's reviews.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;

import java.io.Serializable;
import java.util.List;

public class PostReviewMeta implements Serializable {
	private String order_id;
	private String product_id;
	private String content;
	/**
	 * An int with no range check here; an unset rate reads as 0.
	 */
	private int rate;
	private String user_name;

	/**
	 * Null until set, unlike the lists in ProductMetas and OrderDetailMetas, which start empty.
	 */
	private List<ImageStruct> images;

	/** The review's images, as uploaded. */
	public List<ImageStruct> getImages() {
		return images;
	}

	public void setImages(List<ImageStruct> images) {
		this.images = images;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
