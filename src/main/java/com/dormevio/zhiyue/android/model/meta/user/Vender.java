/*
 * Holds one vendor entry: id, name, url and five boolean flags, plus public String tag constants.
 * Nothing in this class reads the constants, and every flag starts false until set.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class Vender implements Serializable {

	/**
	 * These are compile-time constants, so other classes that use them get the value inlined and
	 * must be recompiled if a value changes.
	 */
	public static final String SINA_WEIBO_TAG = "sinawb";
	public static final String TENGXUN_WEIBO_TAG = "tqq";
	public static final String QQ_TAG = "qq";
	public static final String RENREN_TAG = "renren";
	public static final String WEIXIN_TAG = "wx";

	private String id;
	private String name;
	private String url;
	private boolean binded;
	/**
	 * The binded and originalBinded flags are separate; setting one leaves the other as it was.
	 */
	private boolean originalBinded;
	private boolean expired;
	private boolean snsSpaceForbade;
	private boolean needCookie;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isBinded() {
		return binded;
	}

	public void setBinded(boolean binded) {
		this.binded = binded;
	}

	public boolean isOriginalBinded() {
		return originalBinded;
	}

	public void setOriginalBinded(boolean originalBinded) {
		this.originalBinded = originalBinded;
	}

	/**
	 * This getter is named expired() rather than isExpired(), and needCookie() below follows the
	 * same form, while the other flags use the is prefix.
	 */
	public boolean expired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isSnsSpaceForbade() {
		return snsSpaceForbade;
	}

	public void setSnsSpaceForbade(boolean snsSpaceForbade) {
		this.snsSpaceForbade = snsSpaceForbade;
	}

	public boolean needCookie() {
		return needCookie;
	}

	public void setNeedCookie(boolean needCookie) {
		this.needCookie = needCookie;
	}
}
