/*
 * Handles the keyboard's send and done actions on the comment input. After the login, blacklist
 * and readiness checks, non-blank text becomes a TextCommentDraft queued through
 * DraftUploadService rather than CommentSender. This path neither hides the input nor resets
 * replyMeta.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final CommentInputViewController controller;

    EditorActionHandler(CommentInputViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The return value tells the TextView whether the action was handled. A failed login
        // check, a different action id, or blank text leaves it false.
        boolean consumed = false;
        // The flag is never changed, so uploads started here always pass false.
        boolean immediate = false;

        if (controller.checkLogin()) {
            User user = controller.zhiyueModel.getUser();
            if (VendorLoader.rejectBlacklisted(user, controller.activity)) {
                consumed = true;
            } else if (controller.readyCallback != null && !controller.readyCallback.isReady()) {
                consumed = true;
            } else if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                String comment = v.getText().toString();

                if (StringUtils.isNotBlank(comment)) {
                    // Unlike the draft in CommentInputCallback, this one is built without the
                    // controller's commentType, and no entry is set.
                    TextCommentDraft draft = new TextCommentDraft(System.currentTimeMillis(),
                            controller.replyMeta.articleId, controller.replyMeta.articleItemId, controller.replyMeta.commentId,
                            comment, false, 0);
                    draft.setAreaId(controller.areaId);
                    DraftUploadService.startUpload(controller.activity, draft, immediate);
                    consumed = true;
                } else {
                    ToastUtils.showMessage(controller.activity, "评论内容不能为空");
                }
            }
        }
        return consumed;
    }
}
