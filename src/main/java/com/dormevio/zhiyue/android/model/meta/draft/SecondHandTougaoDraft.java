/*
 * Extends TougaoDraft with an integer price.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class SecondHandTougaoDraft extends TougaoDraft {

	private int price;

	public SecondHandTougaoDraft() {
	}

	/**
	 * Passes null for images to the parent, so images stay null until setImages is called.
	 */
	public SecondHandTougaoDraft(long createTime, String postText, int status, String clipId, int price,
			String entry, String page) {
		super(createTime, postText, status, clipId, entry, page, null);
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
