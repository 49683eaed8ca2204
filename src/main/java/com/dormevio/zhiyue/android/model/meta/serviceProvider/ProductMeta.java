/*
 * Holds one product: name, price text, description, an int status, its id, a main image String and
 * two ImageStruct lists for product and description pictures. All fields are set and read
 * directly, and both lists stay null until set.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProductMeta implements Serializable {
	private String name;
	/**
	 * Kept as a String, so numeric use needs parsing first.
	 */
	private String price;
	private String description;
	/**
	 * An unset status reads as 0.
	 */
	private int status;

	private String product_id;
	/**
	 * A single image held apart from product_images; nothing here links it to that list's first
	 * entry.
	 */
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** 1 when the product was taken off (a favourite of it is invalid). */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
