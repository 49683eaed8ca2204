/*
 * Connects CommentSender to the controller for voice comments. send uploads the draft's audio file
 * and its metadata through the controller's model, then wraps the returned comment in an
 * ActionMessage. onResult forwards the outcome to the controller's resultListener and then shows
 * either a reward dialog or a success toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;

import org.apache.http.HttpException;

class AudioCommentSendTask implements CommentSender.CommentSendCallback {
    final CommentInputViewController controller;
    final AudioCommentDraft draft;

    AudioCommentSendTask(CommentInputViewController controller, AudioCommentDraft draft) {
        this.controller = controller;
        this.draft = draft;
    }

    @Override
    public void onResult(boolean success, ActionMessage message) {
        if (controller.resultListener != null) {
            controller.resultListener.onResult(message, success);
        }

        // The reward dialog is chosen only when the message has both text and a Reward. Otherwise
        // the result code decides whether a toast appears.
        boolean reward = message.getMessage() != null && message.getReward() != null;

        if (reward) {
            controller.showReward(message.getReward());
        } else if (message.getCode() == 0) { //语音评论失败不需要提示
            ToastUtils.showMessage(controller.activity, "上传成功");
        }
    }

    @Override
    public ActionMessage send() throws HttpException, ApiException {

        ActionMessage message;
        ArticleComment comment = controller.zhiyueModel.uploadAudio(draft.getAudioFile(), draft.getCommentType(),
                draft.getDuration(), draft.getArticleId(), draft.getCommentId(), draft.getPostText(), controller.areaId, draft.getEntry());
        // A null comment from uploadAudio is the only failure signal here. It becomes code -1 and
        // no comment is attached.
        if (comment == null) {
            message = new ActionMessage(-1, "上传失败");
        } else {
            message = new ActionMessage(0, "上传成功", comment.getReward());
            message.setArticleComment(comment);
            try {
                // If JSON serialization throws, the exception is swallowed. The message is still
                // returned as a success with its comment attached.
                message.setExtra(JsonWriter.toJson(comment));
            } catch (Exception e) {
            }
        }
        return message;
    }
}
