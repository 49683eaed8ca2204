/*
 * Extends ActionMessage with a nested Data object, and that object holds a single articleId.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class TougaoActionMessage extends ActionMessage {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Because Data is a static nested class, it holds no reference to an outer TougaoActionMessage
	 * and serializes by itself.
	 */
	public static class Data implements Serializable {

		private String articleId;

		public String getArticleId() {
			return articleId;
		}

		public void setArticleId(String articleId) {
			this.articleId = articleId;
		}
	}
}
