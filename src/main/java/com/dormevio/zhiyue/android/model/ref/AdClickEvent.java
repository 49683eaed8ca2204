/*
 * Value object for an ad click: source, item, article, clip and entry are fixed at construction,
 * while user id and user name are filled in later through setters.
 */
package com.dormevio.zhiyue.android.model.ref;

public class AdClickEvent {
	String itemId;
	String articleId;
	String clipId;
	String from;
	String userId;
	String userName;
	String entry;

	/**
	 * The argument order puts from first, ahead of the ids.
	 */
	public AdClickEvent(String from, String itemId, String articleId,
			String clipId, String entry) {
		this.from = from;
		this.itemId = itemId;
		this.articleId = articleId;
		this.clipId = clipId;
		this.entry = entry;
	}

	public String getFrom() {
		return from;
	}

	public String getItemId() {
		return itemId;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getClipId() {
		return clipId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
