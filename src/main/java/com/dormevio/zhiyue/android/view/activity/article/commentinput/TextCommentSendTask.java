/*
 * The CommentSender callback for text comments. send posts the draft's fields plus the
 * controller's area id through commentArticle and returns the server's ActionMessage unchanged.
 * onResult only forwards that message to resultListener, with no reward dialog or toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;

import org.apache.http.HttpException;

class TextCommentSendTask implements CommentSender.CommentSendCallback {
    /**
     * The controller is reached through this input callback rather than held directly.
     */
    final CommentInputCallback callback;
    final TextCommentDraft draft;

    TextCommentSendTask(CommentInputCallback callback, TextCommentDraft draft) {
        this.callback = callback;
        this.draft = draft;
    }

    @Override
    public void onResult(boolean success, ActionMessage message) {
        if (callback.controller.resultListener != null) {
            callback.controller.resultListener.onResult(message, success);
        }
    }

    @Override
    public ActionMessage send() throws HttpException, ApiException {
        return callback.controller.zhiyueModel.commentArticle(draft.getArticleId(), draft.getArticleItemId(),
                draft.getCommentId(), draft.getPostText(), draft.isShare(), "", draft.getCommentType(), callback.controller.areaId, draft.getEntry());
    }
}
