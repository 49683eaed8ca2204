/*
 * A comment input bar that uses the name of the one being answered as its edit box hint.
 * Everything else is left to CommentInputView.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

/**
 * The comment bar of the message center: the one it answers shows as the hint.
 */
public class MessageCommentInputView extends CommentInputView {

    /**
     * Passes every argument unchanged to the superclass.
     */
    public MessageCommentInputView(View contentView, String replyUserId, RelativeLayout commentAreaLayout,
                                   RelativeLayout emoticonPanel, View voicePanel, EmoticonTextEdit.EmoticonEditListener editListener,
                                   String type, String articleId, String commentId, String atType) {
        super(contentView, replyUserId, commentAreaLayout, emoticonPanel, voicePanel, editListener, type, articleId, commentId,
                atType);
    }

    @Override
    public void setReplyTo(String replyTo) {
        super.setReplyTo(replyTo);
        // A blank or null name leaves the hint as it stands after the superclass call, so an empty
        // reply target never wipes the hint.
        if (StringUtils.isNotBlank(replyTo)) {
            commentEdit.setHint(replyTo);
        }
    }
}
