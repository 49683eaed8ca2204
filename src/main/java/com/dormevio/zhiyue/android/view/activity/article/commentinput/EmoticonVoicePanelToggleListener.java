/*
 * Toggles the emoticon panel for the host activities that CommentInputView2 lists. It works like
 * EmoticonPanelToggleListener but also closes the voice panel. On opening, the picture panel,
 * keyboard and voice panel are put away, the emoji icon shows as selected, and the album and voice
 * icons show as unselected. Closing hides only the emoticon panel, and icons missing from the
 * layout are skipped.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmoticonVoicePanelToggleListener implements View.OnClickListener {
	final CommentInputView2 commentInputView;
	final View rootView;

	EmoticonVoicePanelToggleListener(CommentInputView2 commentInputView,
			View contentView) {
		this.commentInputView = commentInputView;
		this.rootView = contentView;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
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

			// Closing the voice panel here keeps the emoticon panel the only one open on these
			// hosts, which also have voice input.
			commentInputView.voicePanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null)
				((ImageView) rootView.findViewById(R.id.img_switch_voice))
						.setImageResource(R.drawable.comment_switch_voice_unselect);
		} else {
			commentInputView.emoticonPanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null)
				((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
						.setImageResource(R.drawable.comment_switch_emoji_unselect);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
