/*
 * An int result with a String code and a message; because code is text here, unlike in
 * NormalResultCode, compare it with equals and not with ==.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoActionResult implements Serializable {

	private int result;
	private String code;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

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
}
