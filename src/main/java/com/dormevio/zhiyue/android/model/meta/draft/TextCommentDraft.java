/*
 * A comment draft that adds a share flag to CommentDraft.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class TextCommentDraft extends CommentDraft {

	/**
	 * The only field this class adds; both constructors pass it through unchanged.
	 */
	private boolean share;

	public TextCommentDraft() {
	}

	/**
	 * Fills commentType with COMMENT_TYPE_ARTICLE, so this form always yields an article comment.
	 */
	public TextCommentDraft(long createTime, String articleId, String articleItemId, String commentId,
			String postText, boolean share, int status) {
		this(createTime, articleId, articleItemId, commentId, postText, share, status, COMMENT_TYPE_ARTICLE);
	}

	public TextCommentDraft(long createTime, String articleId, String articleItemId, String commentId,
			String postText, boolean share, int status, String commentType) {
		super(createTime, articleId, articleItemId, commentId, postText, status, commentType);
		this.share = share;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}
}
