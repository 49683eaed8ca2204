/*
 * Carries three strings, openid, nickname and headimgurl, behind plain getters and setters;
 * nothing is checked or converted, so unset values stay null and any text is kept as given.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class WxUserInfo implements Serializable {

	private String openid;
	private String nickname;
	private String headimgurl;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
