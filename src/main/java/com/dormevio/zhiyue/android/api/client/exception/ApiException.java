package com.dormevio.zhiyue.android.api.client.exception;

/**
 * A response from the backend that could not be read or that reports a failure.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * ApiClient.checked passes the backend's own "error" text as the message.
	 */
	public ApiException(String message) {
		super(message);
	}

}
