/*
 * Carries a pay call's int code, a message, a PayInfo and a list of OrderPayParam pairs; each
 * stays at its default until set.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.List;

public class OrderPayParams implements Serializable {

	private int code;
	private String message;
	private PayInfo info;
	/**
	 * Null until set, not an empty list, so check it before iterating.
	 */
	private List<OrderPayParam> queryParams;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PayInfo getInfo() {
		return info;
	}

	public void setInfo(PayInfo info) {
		this.info = info;
	}

	public List<OrderPayParam> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(List<OrderPayParam> queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Holds one string, webCb, null until set.
	 */
	public static class PayInfo implements Serializable {

		private String webCb;

		public String getWebCb() {
			return webCb;
		}

		public void setWebCb(String webCb) {
			this.webCb = webCb;
		}
	}
}
