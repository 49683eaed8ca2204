/*
 * Holds the result, code and message of an answer; result and code are ints that read 0 until set,
 * and message reads null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class NormalResultCode implements Serializable {

	private int result;
	/**
	 * An int here, while VoActionResult keeps its code as a String.
	 */
	private int code;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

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
}
