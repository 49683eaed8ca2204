/*
 * Uploads one text-and-image comment draft and then resets the input bar. The post button comes
 * back and the toast view hides in both outcomes. Only a success removes the kept reply draft,
 * empties the text and clears the image selection. The controller's result listener, if set, hears
 * the result either way.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;

import org.apache.http.HttpException;

import java.util.ArrayList;

/**
 * Sends a text and image comment; once it is sent the bar empties (text, images and the kept
 * reply draft). The result goes on to the controller's listener either way.
 */
class ReplyCallback implements CommentSender.CommentSendCallback {
    /**
     * The controller owns the input view, image selector, toast view and result listener that the
     * result is applied to.
     */
    final ArticleCommentInputController controller;
    final TextImageCommentDraft draft;

    ReplyCallback(ArticleCommentInputController controller, TextImageCommentDraft draft) {
        this.controller = controller;
        this.draft = draft;
    }

    @Override
    public ActionMessage send() throws HttpException, ApiException {
        // Uploads through the controller's model. HTTP and API errors go up to the caller
        // unchanged.
        return DraftUploadService.upload(controller.zhiyueModel, draft);
    }

    @Override
    public void onResult(boolean success, ActionMessage message) {
        // The cast requires the controller's input view to be a CommentInputView2.
        CommentInputView2 view = (CommentInputView2) controller.inputView;
        // The button is enabled again before the outcome is checked, so a failed send can be
        // retried.
        view.setPostEnabled(true);
        if (controller.toastview != null) {
            controller.toastview.setVisibility(View.GONE);
        }
        if (success) {
            // The draft is keyed by the reply's user, article and comment ids, so only the draft
            // for this target is dropped.
            view.removeDraft(view.replyUserId, view.replyArticleId, view.replyCommentId);
            view.setInputState(true, "");
            // A new empty list stands for "no images selected".
            controller.imageSelector.setImageInfos(new ArrayList<ImageDraftImpl>());
        }
        if (controller.resultListener != null) {
            controller.resultListener.onResult(message, success);
        }
    }
}
