/*
 * Holds the Strings used for sharing: a title, a description, a separate weiboDesc, an image and a
 * url, each null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class SocialShare implements Serializable {

	private String title;
	/**
	 * desc and weiboDesc are stored apart, so a caller picks which one to use; this class never
	 * falls back from one to the other.
	 */
	private String desc;
	private String weiboDesc;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWeiboDesc() {
		return weiboDesc;
	}

	public void setWeiboDesc(String weiboDesc) {
		this.weiboDesc = weiboDesc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
