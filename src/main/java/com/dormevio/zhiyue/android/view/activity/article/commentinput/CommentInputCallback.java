/*
 * Receives send actions from the comment input view. A voice send stores the audio path, duration
 * and text on the controller and delegates to controller.sendComment. A text send repeats the
 * login, readiness and blacklist checks inline. It then builds a TextCommentDraft from the current
 * reply target and runs it through CommentSender with a TextCommentSendTask.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.app.NotificationManager;
import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class CommentInputCallback implements CommentInputView.InputListener {
    final CommentInputViewController controller;

    CommentInputCallback(CommentInputViewController controller) {
        this.controller = controller;
    }

    @Override
    public void sendVoiceComment(String audioFile, long duration, String comment) {
        controller.audioFile = audioFile;
        controller.duration = duration;
        controller.text = comment;
        // inputType 1 marks a voice send. The three fields above must be set first because
        // controller.sendComment reads them to build the AudioCommentDraft.
        controller.inputType = 1;
        controller.sendComment();
    }

    @Override
    public void sendComment(String comment) {
        controller.inputType = 0;
        if (controller.checkLogin()) {
            if (controller.readyCallback != null && !controller.readyCallback.isReady()) {
                // This early return also skips the hide, report and reset steps below, so
                // replyMeta keeps the current reply target.
                return;
            }
            User user = controller.zhiyueModel.getUser();
            if (!VendorLoader.rejectBlacklisted(user, controller.activity)) {
                // The draft's id is the current time in milliseconds. Its reply fields come from
                // replyMeta, so beginReply must have set a non-null target or the default must be
                // non-null.
                TextCommentDraft draft = new TextCommentDraft(System.currentTimeMillis(),
                        controller.replyMeta.articleId, controller.replyMeta.articleItemId, controller.replyMeta.commentId,
                        comment, false, 0, controller.commentType);
                draft.setEntry(controller.getEntry());
                ZhiyueApplication app = (ZhiyueApplication) controller.activity.getApplicationContext();
                new CommentSender(controller.zhiyueModel, draft, controller.activity, app.getDraftManager(),
                        (NotificationManager) app
                                .getSystemService(Context.NOTIFICATION_SERVICE), false, app.getSystemManager(),
                        new TextCommentSendTask(this, draft)).execute();
            }
        }
        // These three steps run whether or not a draft was sent: after a failed login check, after
        // a blacklist rejection, or after a successful hand-off.
        controller.setVisible(false);
        controller.reportCpcStateIfMatched();
        controller.replyMeta = controller.defaultReplyMeta;
    }
}
