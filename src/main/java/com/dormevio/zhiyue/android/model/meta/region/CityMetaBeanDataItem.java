/*
 * Holds one area entry as an int id and a display name, and is shared by CityMetaBean and
 * CityMetaGetBean.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class CityMetaBeanDataItem implements Serializable {

	private int areaId;
	private String name;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
