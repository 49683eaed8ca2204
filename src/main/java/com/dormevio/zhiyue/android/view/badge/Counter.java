package com.dormevio.zhiyue.android.view.badge;

/** Counter interface that defines methods for incrementing and setting the count. */
public interface Counter {
	/**
	 * n is a delta and may be negative, while set replaces the count outright.
	 */
	public void add(int n);
	public void set(int n);
}
