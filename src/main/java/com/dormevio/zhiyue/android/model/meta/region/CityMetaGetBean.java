/*
 * Carries a single-city reply with a String code, unlike the int code of CityMetaBean, and one
 * CityMetaBeanDataItem as its data.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class CityMetaGetBean implements Serializable {

	private String code;
	private CityMetaBeanDataItem data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CityMetaBeanDataItem getData() {
		return data;
	}

	public void setData(CityMetaBeanDataItem data) {
		this.data = data;
	}
}
