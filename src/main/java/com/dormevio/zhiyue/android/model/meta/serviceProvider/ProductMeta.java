package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProductMeta implements Serializable {

	private String product_id;
	private String image;
	private List<ImageStruct> product_images;
	private List<ImageStruct> description_images;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<ImageStruct> getProduct_images() {
		return product_images;
	}

	public void setProduct_images(List<ImageStruct> product_images) {
		this.product_images = product_images;
	}

	public List<ImageStruct> getDescription_images() {
		return description_images;
	}

	public void setDescription_images(List<ImageStruct> description_images) {
		this.description_images = description_images;
	}
}
