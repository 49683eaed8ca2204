/*
 * Holds the target of a comment draft (article, article item, the comment being answered, area)
 * and its status, on top of Draft's time and text. The class is abstract, so only subclasses such
 * as TextCommentDraft and TextImageCommentDraft can be built.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * A comment on an article, or a reply to one of its comments.
 */
public abstract class CommentDraft extends Draft {

	/**
	 * TextCommentDraft's shorter constructor fills this in as the commentType when the caller
	 * gives none.
	 */
	public static final String COMMENT_TYPE_ARTICLE = "article";

	private String articleId;
	private String articleItemId;
	private String commentId;
	private String commentType;
	private String areaId;
	private int status;

	public CommentDraft() {
	}

	/**
	 * Sets createTime and postText through Draft's setters because those fields are private there;
	 * entry and areaId stay null until their setters run.
	 */
	public CommentDraft(long createTime, String articleId, String articleItemId, String commentId,
			String postText, int status, String commentType) {
		setCreateTime(createTime);
		setPostText(postText);
		this.articleId = articleId;
		this.articleItemId = articleItemId;
		this.commentId = commentId;
		this.status = status;
		this.commentType = commentType;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleItemId() {
		return articleItemId;
	}

	public void setArticleItemId(String articleItemId) {
		this.articleItemId = articleItemId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
