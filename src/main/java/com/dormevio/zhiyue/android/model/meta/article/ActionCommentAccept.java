/*
 * Carries a result code, a message and a data wrapper whose only content is an ArticleComment,
 * each read and set through plain accessors. The nested wrapper is Serializable too, so the reply
 * can be serialized as long as the comment type allows it.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ActionCommentAccept implements Serializable {

	/**
	 * An int, so it reads 0 until set.
	 */
	private int result;
	private String message;
	private AcceptData data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AcceptData getData() {
		return data;
	}

	public void setData(AcceptData data) {
		this.data = data;
	}

	public static class AcceptData implements Serializable {

		private ArticleComment comment;

		public ArticleComment getComment() {
			return comment;
		}

		public void setComment(ArticleComment comment) {
			this.comment = comment;
		}
	}
}
