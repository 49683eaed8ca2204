/*
 * Holds five strings, name, icon, expire, isTalent and wPosition, each behind a plain getter and
 * setter with no checks, so unset ones stay null.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterHomeTalentsBean implements Serializable {

	private String name;
	private String icon;
	private String expire;
	/**
	 * Kept as text like expire, not as a boolean or a date; no value is parsed here.
	 */
	private String isTalent;
	private String wPosition;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getIsTalent() {
		return isTalent;
	}

	public void setIsTalent(String isTalent) {
		this.isTalent = isTalent;
	}

	public String getwPosition() {
		return wPosition;
	}

	public void setwPosition(String wPosition) {
		this.wPosition = wPosition;
	}
}
