/*
 * Holds one address record as four Strings and an int default flag, each read and written directly
 * with no checks.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

/**
 * A delivery address of the user: who receives (name, phone) where; one of them is the default.
 */
public class AddressDetailMeta implements Serializable {

	private String address_id;
	private String name;
	private String phone;
	private String address;
	/**
	 * An int, not a boolean, so an unset value reads as 0; nothing here ensures that only one
	 * record in a list is marked default.
	 */
	private int isDefault;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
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

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
