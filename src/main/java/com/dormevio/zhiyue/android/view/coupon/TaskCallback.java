/*
 * Hooks for CallbackAsyncTask: start, background work, then result delivery.
 */
package com.dormevio.zhiyue.android.view.coupon;

public interface TaskCallback<T> {
	void inBackground();

	void onStart();

	void onResult(T result);
}
