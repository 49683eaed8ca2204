/*
 * Holds a recommended app as an app id and a city name, the type MatchAppData exposes as its
 * recommendation.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

public class RecommendApp implements Serializable {

	private String appId;
	private String cityName;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
