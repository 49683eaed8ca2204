/*
 * A comment draft that carries picked images, user ids as one string in atUserIds, and an int
 * msgType.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.List;

public class TextImageCommentDraft extends CommentDraft {

	private List<ImageDraftImpl> images;
	private String atUserIds;
	private int msgType;

	public TextImageCommentDraft() {
	}

	/**
	 * Stores the given images list as is, null included; atUserIds and msgType stay at null and 0
	 * until their setters run.
	 */
	public TextImageCommentDraft(long createTime, String articleId, String articleItemId, String commentId,
			String postText, List<ImageDraftImpl> images, int status, String commentType) {
		super(createTime, articleId, articleItemId, commentId, postText, status, commentType);
		this.images = images;
	}

	public List<ImageDraftImpl> getImages() {
		return images;
	}

	public void setImages(List<ImageDraftImpl> images) {
		this.images = images;
	}

	public String getAtUserIds() {
		return atUserIds;
	}

	public void setAtUserIds(String atUserIds) {
		this.atUserIds = atUserIds;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
