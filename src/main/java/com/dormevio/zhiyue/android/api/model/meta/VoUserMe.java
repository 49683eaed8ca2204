/*
 * Basic user fields: userId, name, avatar and two icon strings, vIcon and hgIcon. Each is null
 * until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoUserMe implements Serializable {

	private String userId;
	private String name;
	private String avatar;
	private String vIcon;
	private String hgIcon;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The vIcon accessors are named getvIcon and setvIcon with a lower-case v, so bean
	 * introspection derives the property name vIcon; renaming them changes that property name.
	 */
	public String getvIcon() {
		return vIcon;
	}

	public void setvIcon(String vIcon) {
		this.vIcon = vIcon;
	}

	public String getHgIcon() {
		return hgIcon;
	}

	public void setHgIcon(String hgIcon) {
		this.hgIcon = hgIcon;
	}
}
