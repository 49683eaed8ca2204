package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;

/**
 * A reply of the counted kind (at most three on their way at once): its end frees its place.
 */
class CountedReplyCallback extends ReplyCallback {

    CountedReplyCallback(ArticleCommentInputController controller, TextImageCommentDraft draft) {
        super(controller, draft);
    }

    @Override
    public void onResult(boolean success, ActionMessage message) {
        // Freed before the base handling, on success and on failure alike, so the result listener
        // already sees the lower count.
        controller.count--;
        super.onResult(success, message);
    }
}
