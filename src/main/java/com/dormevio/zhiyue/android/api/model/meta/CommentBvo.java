/*
 * Serializable comment: id, author id, name and image, text and message strings, a creation time,
 * a helper type, an optional quoted comment and a list of AtUser.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.io.Serializable;
import java.util.List;

public class CommentBvo implements Serializable {

	/**
	 * These are the values for helperType. An unset helperType reads 0 and so matches
	 * HELPER_TYPE_NORMAL. The field is a plain int, so a setter can still store values outside
	 * these three.
	 */
	public static final int HELPER_TYPE_NORMAL = 0;
	public static final int HELPER_TYPE_HELP_COMMENT = 1;
	public static final int HELPER_TYPE_USED_THANKS = 2;

	private String id;
	private String userId;
	private String name;
	private String image;
	private String text;
	private String message;
	/**
	 * A long that reads 0 when never set.
	 */
	private long createTime;
	private int helperType;
	/**
	 * Points to another CommentBvo that may carry its own quote, so code that walks the chain must
	 * stop at null.
	 */
	private CommentBvo quote;
	private List<AtUser> atUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getHelperType() {
		return helperType;
	}

	public void setHelperType(int helperType) {
		this.helperType = helperType;
	}

	public CommentBvo getQuote() {
		return quote;
	}

	public void setQuote(CommentBvo quote) {
		this.quote = quote;
	}

	public List<AtUser> getAtUsers() {
		return atUsers;
	}

	public void setAtUsers(List<AtUser> atUsers) {
		this.atUsers = atUsers;
	}
}
