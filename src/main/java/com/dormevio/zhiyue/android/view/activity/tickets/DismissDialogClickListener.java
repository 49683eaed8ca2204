/*
 * Click listener that dismisses the dialog given at construction. The networkbench enter and exit
 * calls wrap the dismissal so the monitoring agent can track the click; keep them paired around
 * any added logic.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissDialogClickListener implements View.OnClickListener {

	final Dialog dialog;
	final ClerkManagerActivity activity;

	DismissDialogClickListener(ClerkManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		dialog.dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}
}
