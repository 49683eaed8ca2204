/*
 * Click listener for AboutActivity that makes the given TextView visible. The visibility change is
 * bracketed by NBSActionInstrumentation enter and exit calls, so the instrumentation records the
 * click as one event.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowTextOnClickListener implements android.view.View.OnClickListener {
	final AboutActivity aboutActivity;
	final TextView textView;

	ShowTextOnClickListener(AboutActivity aboutactivity,
			TextView textview) {
		aboutActivity = aboutactivity;
		textView = textview;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		textView.setVisibility(android.view.View.VISIBLE);
		NBSActionInstrumentation.onClickEventExit();
	}
}
