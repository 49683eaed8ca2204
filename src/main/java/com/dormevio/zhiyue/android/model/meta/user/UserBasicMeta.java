/*
 * Holds the short form of a user: user id, name, avatar and two icon Strings, all null until set.
 * It shares name, avatar and vIcon with User but also holds hgIcon, which User lacks, and it has
 * no link to a User object.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class UserBasicMeta implements Serializable {

	private String userId;
	private String name;
	private String avatar;
	private String hgIcon;
	private String vIcon;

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

	public String getHgIcon() {
		return hgIcon;
	}

	public void setHgIcon(String hgIcon) {
		this.hgIcon = hgIcon;
	}

	public String getvIcon() {
		return vIcon;
	}

	public void setvIcon(String vIcon) {
		this.vIcon = vIcon;
	}
}
