package com.dormevio.zhiyue.android.utils.share;

/**
 * The record of one share that went to WeChat (ShareSNSManager keeps them): the article, the
 * channel ("3" a chat, "4" Moments), the text, the share source and its status, "1" while it is
 * sent and then -3 cancelled, -2 failed or 0 shared.
 */
public class ShareResult {

    final String articleId;
    final String articleItemId;
    final String type;
    final String text;
    final String source;
    /**
     * The only field that changes after construction. The record is updated in place from "1" to
     * its final code.
     */
    String status;
    /**
     * recordTag, text, source and articleItemId have no getters; only code in this package reads
     * them.
     */
    final String recordTag;

    public ShareResult(String articleId, String articleItemId, String type, String text, String source, String status,
                       String recordTag) {
        this.articleId = articleId;
        this.articleItemId = articleItemId;
        this.type = type;
        this.text = text;
        this.source = source;
        this.status = status;
        this.recordTag = recordTag;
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
