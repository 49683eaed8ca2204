package com.dormevio.zhiyue.android.api.client.exception;

/**
 * The backend could not be reached (no network, broken connection).
 */
public class ApiIOException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * CachedFetchTask throws this with "network unavailable" when the device is offline.
	 */
	public ApiIOException(String message) {
		super(message);
	}

}
