/*
 * Confirm button handler whose only effect is to dismiss the given dialog. No call is made on the
 * activity, so pressing it behaves exactly like the cancel and dismiss listeners in this package.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketDialogConfirmListener implements View.OnClickListener {
	final MyTicketManagerActivity activity;
	final Dialog dialog;

	MyTicketDialogConfirmListener(MyTicketManagerActivity activity, Dialog dialog) {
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
