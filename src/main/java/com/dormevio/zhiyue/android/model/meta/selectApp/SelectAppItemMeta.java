/*
 * Holds one selectable app entry: app id, name and city name plus pinyin, firstSpell and
 * firstLetter fields. Every field is a String that stays null until set.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

public class SelectAppItemMeta implements Serializable {

	private String appId;
	private String name;
	private String cityName;
	/**
	 * The pinyin, firstSpell and firstLetter values are stored as given; nothing here derives one
	 * from another or from name.
	 */
	private String pinyin;
	private String firstSpell;
	private String firstLetter;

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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
