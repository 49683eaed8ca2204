package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The reply bar of a screen with comments (its owner fills it in): the reply that it shows
 * (showReply) and the area that the reply is posted in.
 */
public class ReplyInputView extends FrameLayout {

    /**
     * Whom a reply answers: the hint ("回复 name："), the article, its item, the comment ("0" for
     * the article itself) and whether the one replying wrote the article.
     */
    public static class ReplyParams {
        public final String replyTo;
        public final String articleId;
        public final String articleItemId;
        public final String commentId;
        public final boolean owner;

        ReplyParams(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            this.replyTo = replyTo;
            this.articleId = articleId;
            this.articleItemId = articleItemId;
            this.commentId = commentId;
            this.owner = owner;
        }

        public static ReplyParams create(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            return new ReplyParams(replyTo, articleId, articleItemId, commentId, owner);
        }

        public static ReplyParams of(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            return create(replyTo, articleId, articleItemId, commentId, owner);
        }
    }

    String areaId = "0";
    ReplyParams params;

    public ReplyInputView(Context context) {
        super(context);
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void showReply(ReplyParams params) {
        this.params = params;
        setVisibility(VISIBLE);
    }

    public void show(ReplyParams params) {
        showReply(params);
    }
}
