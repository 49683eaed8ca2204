/*
 * Serializable result of an action: an int code and a message, plus an optional Reward, an
 * ArticleComment and an extra string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.Reward;

import java.io.Serializable;

public class ActionMessage implements Serializable {

	private int code;
	private String message;
	private Reward reward;
	private ArticleComment articleComment;
	private String extra;

	/**
	 * Leaves code at 0 and every object field null, ready to be filled through the setters.
	 */
	public ActionMessage() {
	}

	/**
	 * Sets only code and message; reward, articleComment and extra stay null until their setters
	 * are called.
	 */
	public ActionMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Same as the two-argument form but also sets the reward; articleComment and extra still start
	 * null.
	 */
	public ActionMessage(int code, String message, Reward reward) {
		this.code = code;
		this.message = message;
		this.reward = reward;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Reward getReward() {
		return reward;
	}

	public void setReward(Reward reward) {
		this.reward = reward;
	}

	public ArticleComment getArticleComment() {
		return articleComment;
	}

	public void setArticleComment(ArticleComment articleComment) {
		this.articleComment = articleComment;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
