package com.dormevio.zhiyue.android.db.draft;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.util.List;

/**
 * A reply the user began and left: its text and mentioned users, kept per user, reply type,
 * article and comment, with the time (milliseconds, as text) it was kept.
 */
public class ReplyDraft {

    /**
     * Fields are set once. The at-user list is kept as given and may be null; updateDraft stores a
     * null list as an empty one.
     */
    private final String userId;
    private final String type;
    private final String articleId;
    private final String commentId;
    private final String text;
    /**
     * Kept as text to match the TEXT column in ReplyDraftDao.
     */
    private final String time;
    private final List<AtUser> atUsers;

    public ReplyDraft(String userId, String type, String articleId, String commentId, String text, String time,
                      List<AtUser> atUsers) {
        this.userId = userId;
        this.type = type;
        this.articleId = articleId;
        this.commentId = commentId;
        this.text = text;
        this.time = time;
        this.atUsers = atUsers;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }
}
