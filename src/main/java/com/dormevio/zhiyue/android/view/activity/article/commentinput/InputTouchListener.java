/*
 * Runs on each touch of the comment input. It passes the event to an optional wrapped listener,
 * closes the emoji panel and, if present, the voice panel, resets both icons, notifies the owner,
 * and focuses commentEdit.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;

class InputTouchListener implements View.OnTouchListener {
    final CommentInputView owner;
    final View.OnTouchListener listener;

    InputTouchListener(CommentInputView owner, View.OnTouchListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
            // The wrapped listener's return value is ignored; this listener's own return value
            // decides consumption.
            listener.onTouch(v, event);
        }
        // This runs for every touch action (down, move and up), not just the first press.
        owner.emojiPanel.setVisibility(View.GONE);
        if ((ImageView) owner.rootView.findViewById(R.id.ico_comment_emoji) != null) {
            ((ImageView) owner.rootView.findViewById(R.id.ico_comment_emoji))
                    .setImageResource(R.drawable.comment_switch_emoji_unselect);
        }
        owner.onEmojiPanelHidden();
        // voicePanel may be null, unlike emojiPanel, which is used without a check.
        if (owner.voicePanel != null) {
            owner.voicePanel.setVisibility(View.GONE);
            if ((ImageView) owner.rootView.findViewById(R.id.img_switch_voice) != null) {
                ((ImageView) owner.rootView.findViewById(R.id.img_switch_voice))
                        .setImageResource(R.drawable.comment_switch_voice_unselect);
            }
        }
        owner.commentEdit.requestFocus();
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // touch handling.
        return false;
    }
}
