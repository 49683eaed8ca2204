/*
 * Click handler that finishes MyTicketManagerActivity, closing the manager screen. The call sits
 * between the instrumentation enter and exit markers, so the agent records it as one click.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketManagerCloseListener implements View.OnClickListener {
	final MyTicketManagerActivity activity;

	MyTicketManagerCloseListener(MyTicketManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		activity.finish();
		NBSActionInstrumentation.onClickEventExit();
	}
}
