/*
 * Pairs a user id with an integer follow value, and only the constructor sets either one.
 */
package com.dormevio.zhiyue.android.model.ref;

public class FollowStatus {
	int follow;
	String userId;

	public FollowStatus(String userId, int follow) {
		this.follow = follow;
		this.userId = userId;
	}

	public int getFollow() {
		return follow;
	}

	public String getUserId() {
		return userId;
	}

}
