package com.dormevio.zhiyue.android.utils.emoticon.meta;

import java.io.Serializable;

/**
 * One emoticon of the input panel, as the text code it puts into a message.
 */
public class Emoticon implements Serializable {

	/**
	 * The text code exactly as it is inserted into the message.
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
