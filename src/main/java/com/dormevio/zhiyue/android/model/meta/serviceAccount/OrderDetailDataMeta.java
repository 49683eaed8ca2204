/*
 * Holds one order's details: order and product ids, product name and image, quantity, price text,
 * a numeric status with its display name, both party names and a reviewed flag. Fields are plain
 * values with getters and setters, so nothing keeps status and status_name consistent.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class OrderDetailDataMeta implements Serializable {
	private String order_id;
	private String product_id;
	private String product_name;
	private String image;
	/**
	 * An int quantity; an unset value reads as 0.
	 */
	private int amount;
	/**
	 * Kept as a String, so any arithmetic or comparison needs parsing first.
	 */
	private String money;
	private int status;
	/**
	 * Set independently of status; changing one does not update the other.
	 */
	private String status_name;
	private String buyer_name;
	private String provider_name;
	private boolean reviewed;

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

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/** 0 to confirm, 1 accepted, 2 finished, 3 canceled. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public boolean isReviewed() {
		return reviewed;
	}

	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}
}
