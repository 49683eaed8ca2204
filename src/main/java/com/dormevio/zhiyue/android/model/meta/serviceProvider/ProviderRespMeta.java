/*
 * Holds one provider record as six Strings: id, name, telephone, address, description and
 * category. Each field is null until set, and the getters return exactly what was stored.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProviderRespMeta implements Serializable {
	private String provider_id;
	private String name;
	private String telephone;
	private String address;
	private String description;
	/**
	 * Stored as text; nothing here checks it against the category types in this package.
	 */
	private String category;

	public String getProvider_id() {
		return provider_id;
	}

	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
