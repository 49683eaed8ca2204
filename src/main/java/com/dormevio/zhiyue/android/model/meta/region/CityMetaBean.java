/*
 * Carries a city list response: an int code, a list of CityMetaBeanDataItem entries and one
 * selected entry, each set and read without checks.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.List;

public class CityMetaBean implements Serializable {

	private int code;
	/**
	 * Held apart from the data list; nothing here makes it one of that list's elements.
	 */
	private CityMetaBeanDataItem selectCity;
	private List<CityMetaBeanDataItem> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public CityMetaBeanDataItem getSelectCity() {
		return selectCity;
	}

	public void setSelectCity(CityMetaBeanDataItem selectCity) {
		this.selectCity = selectCity;
	}

	public List<CityMetaBeanDataItem> getData() {
		return data;
	}

	public void setData(List<CityMetaBeanDataItem> data) {
		this.data = data;
	}
}
