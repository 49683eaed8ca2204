/*
 * Holds one user's entry as seven strings (id, name, avatar, title, content, addr and
 * bigcityAreaName) with plain getters and setters and no logic. DiscoverUsers collects these into
 * a page together with a next marker. No field is checked or given a default, so any getter can
 * return null.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

public class DiscoverUser implements Serializable {

	private String userId;
	private String name;
	private String avatar;
	private String title;
	private String content;
	private String addr;
	private String bigcityAreaName;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBigcityAreaName() {
		return bigcityAreaName;
	}

	public void setBigcityAreaName(String bigcityAreaName) {
		this.bigcityAreaName = bigcityAreaName;
	}
}
