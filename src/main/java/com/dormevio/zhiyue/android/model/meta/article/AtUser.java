/*
 * Stores the mentioned user's id and display name as two strings with plain accessors; neither is
 * checked, so either may be null.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/**
 * A user mentioned with @ in a comment.
 */
public class AtUser implements Serializable {

	private String userId;
	private String name;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
