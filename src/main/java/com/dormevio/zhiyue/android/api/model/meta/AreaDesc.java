/*
 * Serializable pair of an area id and a close flag; close reads false when never set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AreaDesc implements Serializable {

	private String areaId;
	private boolean close;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}
}
