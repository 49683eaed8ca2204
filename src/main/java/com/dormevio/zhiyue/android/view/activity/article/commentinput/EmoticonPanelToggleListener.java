/*
 * Toggles the emoticon panel of a comment input when the emoticon button is tapped;
 * CommentInputView2 uses it for hosts outside its activity list. Opening the panel closes the
 * picture panel and hides the soft keyboard, so the emoticon panel is the only one below the
 * field. Closing only hides it. Each change also sets the emoji icon, and on opening the album
 * icon, skipping icons the layout lacks.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmoticonPanelToggleListener implements View.OnClickListener {
	final CommentInputView2 commentInputView;
	final View rootView;

	EmoticonPanelToggleListener(CommentInputView2 commentInputView,
			View contentView) {
		this.commentInputView = commentInputView;
		this.rootView = contentView;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// Only GONE counts as closed. A panel in the INVISIBLE state is treated as open, so a tap
		// hides it rather than showing it.
		if (commentInputView.emoticonPanel.getVisibility() == View.GONE) {
			commentInputView.emoticonPanel.setVisibility(View.VISIBLE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null)
				((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
						.setImageResource(R.drawable.comment_switch_emoji_selected);

			commentInputView.morePanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null)
				((ImageView) rootView.findViewById(R.id.ico_comment_album))
						.setImageResource(R.drawable.comment_switch_album_unselect);
			KeyboardUtils.hideKeyboard(commentInputView.commentEdit,
					commentInputView.context, true);
		} else {
			commentInputView.emoticonPanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null)
				((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
						.setImageResource(R.drawable.comment_switch_emoji_unselect);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
