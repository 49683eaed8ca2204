/*
 * Toggles the emoji panel. A click opens the panel, marks the icon selected and hides the soft
 * keyboard, or it closes the panel, marks the icon unselected and notifies the owner. Both paths
 * are wrapped by the instrumentation agent's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmojiSwitchClickListener implements View.OnClickListener {
    final CommentInputView owner;
    final View rootView;

    EmojiSwitchClickListener(CommentInputView owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only GONE counts as closed. A panel that is INVISIBLE takes the else branch and is set
        // to GONE.
        if (owner.emojiPanel.getVisibility() == View.GONE) {
            owner.emojiPanel.setVisibility(View.VISIBLE);
            if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                        .setImageResource(R.drawable.comment_switch_emoji_selected);
            }
            // Hides the keyboard attached to commentEdit while the panel is shown, so the two are
            // not open at the same time.
            KeyboardUtils.hideSoftInput(owner.commentEdit, owner.context, true);
        } else {
            owner.emojiPanel.setVisibility(View.GONE);
            if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                        .setImageResource(R.drawable.comment_switch_emoji_unselect);
            }
            // The owner is notified only on the hide path, which matches what the focus and touch
            // listeners do.
            owner.onEmojiPanelHidden();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
