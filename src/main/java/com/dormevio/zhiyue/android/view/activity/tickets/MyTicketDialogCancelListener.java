/*
 * Click handler whose whole effect is to dismiss the dialog it was built with; nothing in the
 * stored activity changes. The enter and exit calls bracket the click for the NetworkBench
 * instrumentation agent.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MyTicketDialogCancelListener implements View.OnClickListener {
	final MyTicketManagerActivity activity;
	final Dialog dialog;

	MyTicketDialogCancelListener(MyTicketManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		dialog.dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}
}
