/*
 * Models a pay report response: a string code, a message and a ReportData holding one webCb
 * string.
 */
package com.dormevio.zhiyue.android.model.meta.pay;

import java.io.Serializable;

public class PayReportRespMeta implements Serializable {

	/**
	 * Kept as a String, so compare it as text.
	 */
	private String code;
	private String message;
	private ReportData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ReportData getData() {
		return data;
	}

	public void setData(ReportData data) {
		this.data = data;
	}

	/**
	 * Holds only webCb, null until set.
	 */
	public static class ReportData implements Serializable {

		private String webCb;

		public String getWebCb() {
			return webCb;
		}

		public void setWebCb(String webCb) {
			this.webCb = webCb;
		}
	}
}
