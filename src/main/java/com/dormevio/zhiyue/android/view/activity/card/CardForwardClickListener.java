/*
 * Forwards each click to a wrapped listener, bracketed by instrumentation enter and exit calls. A
 * null wrapped listener turns the click into a no-op, and the exit call still runs.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardForwardClickListener implements View.OnClickListener {
	final CardListAdapter outer;
	final View.OnClickListener listener;

	CardForwardClickListener(CardListAdapter outer,
			View.OnClickListener listener) {

		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		if (listener != null)
			listener.onClick(v);

		NBSActionInstrumentation.onClickEventExit();
	}
}
