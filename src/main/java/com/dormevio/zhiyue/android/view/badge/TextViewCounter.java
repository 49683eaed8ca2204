package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.TextView;

public class TextViewCounter implements Counter {

	protected final TextView textView;
	protected int count;

	// Constructors.
	public TextViewCounter(TextView textView) {
		this.textView = textView;
		this.count = 0;
	}

	/** Add n to the counter. */
	@Override
	public void add(int n) {
		this.count += n;
		this.setVisible(count > 0);
	}

	/** Set the count. */
	@Override
	public void set(int n) {
		this.count = n;
		this.setVisible(count > 0);
	}

	/**
	 * Underlying function that sets whether the text view is visible. Extend this in subclasses for more complex
	 * behaviour.
	 */
	protected void setVisible(boolean visible) {
		textView.setText("" + this.count);
		// GONE frees the layout space, unlike the INVISIBLE used by ButtonCounter. textView must
		// not be null, since there is no check here.
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
