/*
 * Holds five delivery settings as strings: self, address, toHome, minAmount and area. A caller
 * that wants a number, such as from minAmount, must parse it and handle null.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderDeliveryMeta implements Serializable {

	private String self;
	private String address;
	private String toHome;
	/**
	 * A string, not a number, so parse it with care for null or bad text.
	 */
	private String minAmount;
	private String area;

	public String getSelf() {
		return self;
	}

	public void setSelf(String self) {
		this.self = self;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToHome() {
		return toHome;
	}

	public void setToHome(String toHome) {
		this.toHome = toHome;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
