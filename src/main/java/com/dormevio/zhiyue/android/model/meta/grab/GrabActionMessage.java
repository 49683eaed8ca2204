/*
 * Carries an int code, a message and an ArticleBvo payload, each null or 0 until set; the class
 * does not read the code itself.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;

public class GrabActionMessage implements Serializable {

	private int code;
	private String message;
	private ArticleBvo data;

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

	public ArticleBvo getData() {
		return data;
	}

	public void setData(ArticleBvo data) {
		this.data = data;
	}
}
