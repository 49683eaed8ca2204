/*
 * No-op TaskCallback meant for subclassing, overriding only the hooks needed; enabled is just
 * stored as given.
 */
package com.dormevio.zhiyue.android.view.coupon;

public class SimpleTaskCallback<T> implements TaskCallback<T> {

	public SimpleTaskCallback(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean enabled;

	@Override
	public void inBackground() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(T result) {

	}

}
