/*
 * Holds a group of ItemsBean entries under one sortkey string, each entry carrying userId, icon,
 * head, bottom, mobile, focus and its own sortKey, all as strings. Getters return the stored list
 * itself, and nothing here keeps the group's sortkey and its items' sortKey in step.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.List;

public class NewFriendsMeta implements Serializable {

	private String sortkey;
	private List<ItemsBean> items;

	public String getSortkey() {
		return sortkey;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	/**
	 * Static, so an entry is built and serialized without a NewFriendsMeta around it; it is
	 * Serializable itself because the outer list holds it.
	 */
	public static class ItemsBean implements Serializable {

		private String userId;
		private String icon;
		private String head;
		private String bottom;
		private String mobile;
		private String focus;
		private String sortKey;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getBottom() {
			return bottom;
		}

		public void setBottom(String bottom) {
			this.bottom = bottom;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getFocus() {
			return focus;
		}

		public void setFocus(String focus) {
			this.focus = focus;
		}

		public String getSortKey() {
			return sortKey;
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}
	}
}
