/*
 * Two public boolean flags, showNext and hasMore, both false until assigned; this class is not
 * Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class GotoArticleExtra {

	public boolean showNext;
	public boolean hasMore;
}
