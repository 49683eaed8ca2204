/*
 * Wraps one public boolean flag, which callers may change directly.
 */
package com.dormevio.zhiyue.android.model.ref;

public class BoolParam {

	public boolean enabled;

	public BoolParam(boolean enabled) {
		this.enabled = enabled;
	}

}
