/*
 * Holds one region as an app id and a name; User keeps one as its region and PortalRegions keeps a
 * list of them.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class PortalRegion implements Serializable {

	private String appId;
	private String name;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
