/*
 * Carries a notification's fields as plain getters and setters with no checks, so each field stays
 * null until its setter runs; the nested link is serializable too, so the whole object can pass
 * through Java serialization.
 */
package com.dormevio.zhiyue.android.utils.im;

import java.io.Serializable;

/**
 * An in-app notification: a title, an optional icon, its text and the link that a tap opens.
 */
public class NotifyDataMeta implements Serializable {

	private String title;
	private String text;
	private String imageId;
	private LinkBean link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public LinkBean getLink() {
		return link;
	}

	public void setLink(LinkBean link) {
		this.link = link;
	}

	/**
	 * Must stay Serializable: serializing the outer object with a non-null link of a
	 * non-serializable type would throw NotSerializableException.
	 */
	public static class LinkBean implements Serializable {

		private String type;
		private String id;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
