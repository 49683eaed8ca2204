/*
 * Click listener that finishes the statistics activity. The networkbench enter and exit calls
 * bracket the action so the monitoring agent records the click.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FinishClickListener implements View.OnClickListener {
	final MyTicketStatisticsActivity activity;

	FinishClickListener(MyTicketStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		activity.finish();
		NBSActionInstrumentation.onClickEventExit();
	}

}
