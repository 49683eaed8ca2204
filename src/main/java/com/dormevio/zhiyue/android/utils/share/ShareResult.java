package com.dormevio.zhiyue.android.utils.share;

/**
 * The outcome of sharing an article to one place, in its plainest form.
 */
public class ShareResult {

    private String articleId;
    private String type;
    private String status;

    public ShareResult(String articleId, String type) {
        this.articleId = articleId;
        this.type = type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
