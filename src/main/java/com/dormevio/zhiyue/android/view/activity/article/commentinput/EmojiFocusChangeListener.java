/*
 * Closes the emoji panel whenever the watched view's focus changes, resets the emoji icon to its
 * unselected image, and then tells the owner the panel is hidden.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;

class EmojiFocusChangeListener implements View.OnFocusChangeListener {
    final CommentInputView owner;
    final View rootView;

    EmojiFocusChangeListener(CommentInputView owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so both gaining and losing focus hide the panel.
        owner.emojiPanel.setVisibility(View.GONE);
        // findViewById returns null when rootView has no view with this id, so the icon is reset
        // only if it exists.
        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                    .setImageResource(R.drawable.comment_switch_emoji_unselect);
        }
        owner.onEmojiPanelHidden();
    }
}
