package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment input: takes emoticons at the cursor, keeps the users mentioned with @, and reports
 * the back key while the keyboard is up.
 */
public class EmoticonTextEdit extends EditText {

	public interface BackListener {
		void onBack();
	}

	public interface EmoticonEditListener {
		void onBack();
	}

	private BackListener backListener;
	private EmoticonEditListener editListener;
	private final List<AtUser> atUsers = new ArrayList<AtUser>();

	public EmoticonTextEdit(Context context) {
		super(context);
	}

	public EmoticonTextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonTextEdit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setEmoticonEditListener(EmoticonEditListener editListener) {
		this.editListener = editListener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Reported only on key up, so one press reports once, to both listeners.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (backListener != null) {
				backListener.onBack();
			}
			if (editListener != null) {
				editListener.onBack();
			}
		}
		// The event is not consumed here, so the back key still does its usual work.
		return super.onKeyPreIme(keyCode, event);
	}

	/** Replaces the selection, or inserts at the cursor, with the emoticon's code. */
	public void insertEmoticon(Emoticon emoticon) {
		if (emoticon == null || emoticon.getCode() == null) {
			return;
		}
		// With no cursor the selection is -1; clamping to 0 inserts at the start.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		// min and max put a selection made backwards in order.
		getText().replace(Math.min(start, end), Math.max(start, end), emoticon.getCode());
	}

	/**
	 * Mentions a user: the user is kept for the post and, when withText is true, "@name " goes in
	 * at the cursor.
	 */
	public void mentionUser(String userId, String name, boolean withText) {
		AtUser user = new AtUser();
		user.setUserId(userId);
		user.setName(name);
		// The user is kept even when no text goes in; getAtUsers later keeps only the users whose
		// name is in the text.
		atUsers.add(user);
		if (withText) {
			int start = Math.max(getSelectionStart(), 0);
			getText().insert(start, "@" + name + " ");
		}
	}

	/** Shows the text with the users mentioned in it. */
	public void setText(String text, List<AtUser> users) {
		// Replaces the kept users, so the mentions of the previous text do not carry over.
		atUsers.clear();
		if (users != null) {
			atUsers.addAll(users);
		}
		// This calls EditText's setText(CharSequence), not this overload.
		setText(text);
	}

	/** The mentioned users whose "@name" is still in the text. */
	public List<AtUser> getAtUsers() {
		List<AtUser> users = new ArrayList<AtUser>();
		String text = getText().toString();
		for (AtUser user : atUsers) {
			// "@name" is matched anywhere in the text, so a name that begins a longer mentioned
			// name matches too.
			if (text.contains("@" + user.getName()) && !users.contains(user)) {
				users.add(user);
			}
		}
		return users;
	}

	/** The ids of getAtUsers joined with ",", or "" when there are none. */
	public String getAtUserIds() {
		StringBuilder ids = new StringBuilder();
		for (AtUser user : getAtUsers()) {
			// A comma goes only between ids: two users give "a,b".
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(user.getUserId());
		}
		return ids.toString();
	}
}
