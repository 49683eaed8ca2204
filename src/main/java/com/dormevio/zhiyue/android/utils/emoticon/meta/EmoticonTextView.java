/*
 * Colours every occurrence of "@name" for each given user with the view's default link colour,
 * using spans on a copy of the text. Anything else is set as plain text.
 */
package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.util.List;

/**
 * Shows a comment's text with each "@name" of its mentioned users in the link colour.
 */
public class EmoticonTextView extends TextView {

	public EmoticonTextView(Context context) {
		super(context);
	}

	public EmoticonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setText(String text, List<AtUser> atUsers) {
		// Null text, or no users, skips spanning entirely.
		if (text == null || atUsers == null || atUsers.isEmpty()) {
			setText(text);
			return;
		}
		SpannableString spannable = new SpannableString(text);
		for (AtUser user : atUsers) {
			String mention = "@" + user.getName();
			int index = text.indexOf(mention);
			while (index >= 0) {
				spannable.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()), index,
						index + mention.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search restarts after the match. For "@Ann hi @Ann" this colours 0–4, then
				// 8–12.
				index = text.indexOf(mention, index + mention.length());
			}
		}
		setText(spannable);
	}
}
