/*
 * Holds a contact as name, phone, address and user id, all Strings. The no-argument constructor
 * leaves every field null, and the four-argument one sets all four at once.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class Contact implements Serializable {

	private String name;
	private String phone;
	private String address;
	private String userId;

	public Contact() {
	}

	/**
	 * Argument order matters: all four parameters are Strings, so swapped arguments still compile.
	 */
	public Contact(String name, String phone, String address, String userId) {
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
