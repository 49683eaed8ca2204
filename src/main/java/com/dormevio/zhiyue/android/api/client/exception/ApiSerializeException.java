package com.dormevio.zhiyue.android.api.client.exception;

/**
 * An object could not be written as JSON.
 */
public class ApiSerializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiSerializeException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message is the cause's toString().
	 */
	public ApiSerializeException(Throwable cause) {
		super(cause);
	}

}
