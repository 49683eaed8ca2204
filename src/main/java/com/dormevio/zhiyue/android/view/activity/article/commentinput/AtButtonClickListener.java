/*
 * Handles the at button of the comment input. It appends an @ to the text field and, if the
 * emoticon panel is open, closes it and sets the emoji icon to its unselected image.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AtButtonClickListener implements View.OnClickListener {
	final CommentInputView2 commentInputView;
	final View rootView;

	AtButtonClickListener(CommentInputView2 commentInputView, View contentView) {
		this.commentInputView = commentInputView;
		this.rootView = contentView;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		commentInputView.textEdit.append("@");

		if (commentInputView.emoticonPanel.getVisibility() == View.VISIBLE) {
			commentInputView.emoticonPanel.setVisibility(View.GONE);
			// rootView is the content view given to the constructor. The emoji icon may be missing
			// from it, so it is looked up and checked before its image is set.
			if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null)
				((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
						.setImageResource(R.drawable.comment_switch_emoji_unselect);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
