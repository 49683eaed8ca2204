/*
 * Button that ties a linked view's visibility to its own: the same when linked is true, otherwise
 * the opposite (VISIBLE becomes GONE, anything else becomes VISIBLE). It applies this rule
 * whenever its visibility is set and after any change to its text.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LinkageButton extends Button {
	private View linkedView;
	private boolean linked = false;

	public LinkageButton(Context context) {
		super(context);
		init();
	}

	public LinkageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LinkageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-applies the rule using the button's current visibility.
				if (linkedView != null)
					linkedView.setVisibility(linked ? getVisibility()
							: getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Nothing is synced here; the next setVisibility call or text change applies the link.
	 */
	public void setLinkage(View tar, boolean linked) {
		linkedView = tar;
		this.linked = linked;
	}

	@Override
	public void setVisibility(int visibility) {
		if (linkedView != null)
			linkedView.setVisibility(linked ? visibility : visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		super.setVisibility(visibility);
	}
}
