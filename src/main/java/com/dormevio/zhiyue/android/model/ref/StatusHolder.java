/*
 * Wraps one public int status, which callers may change directly.
 */
package com.dormevio.zhiyue.android.model.ref;

public class StatusHolder {
	public int status;

	public StatusHolder(int status) {
		this.status = status;
	}
}
