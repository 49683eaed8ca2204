/*
 * Dismisses the dialog passed at construction when the bound view is clicked. The
 * MyTicketManagerActivity is kept alongside the dialog, but the click touches only the dialog,
 * wrapped in instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketDialogDismissListener implements View.OnClickListener {
	final MyTicketManagerActivity activity;
	final Dialog dialog;

	MyTicketDialogDismissListener(MyTicketManagerActivity activity, Dialog dialog) {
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
