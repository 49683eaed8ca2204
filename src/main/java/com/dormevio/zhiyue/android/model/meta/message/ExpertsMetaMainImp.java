/*
 * Holds one entry of ExpertsMetaMainData as three strings, user id, name and title, each null
 * until set.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;

public class ExpertsMetaMainImp implements Serializable {

	private String userId;
	private String name;
	private String title;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
