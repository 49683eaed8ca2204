/*
 * Pairs a next string with a list of NewFriendsMeta groups; the getters return the very objects
 * set, and either may be null.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.List;

public class AtUserBean implements Serializable {

	private String next;
	private List<NewFriendsMeta> data;

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public List<NewFriendsMeta> getData() {
		return data;
	}

	public void setData(List<NewFriendsMeta> data) {
		this.data = data;
	}
}
