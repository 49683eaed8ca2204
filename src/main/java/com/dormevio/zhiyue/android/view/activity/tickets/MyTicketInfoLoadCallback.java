/*
 * Receives the result of loading one ticket and copies the ticket, its title and its status into
 * MyTicketManagerActivity. It then syncs the status switch, status label and title text with those
 * values, where status 1 means on. A failed or empty load only logs, and the activity's fields and
 * views stay as they were.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MyTicketInfoLoadCallback implements AsyncQueryTask.AsyncLoadCallback {
	final MyTicketManagerActivity activity;

	MyTicketInfoLoadCallback(MyTicketManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void handle(final Exception error, final Object obj,
			final int offset) {
		// The cast assumes the loaded object is a VoTicket; any other type throws
		// ClassCastException here.
		handleResult(error, (VoTicket) obj, offset);
	}

	public void handleResult(Exception error, final VoTicket ticket,
			final int offset) {
		if (error == null && ticket != null) {
			activity.ticket = ticket;
			activity.ticketTitle = ticket.getTitle();
			activity.ticketStatus = ticket.getStatus();
			activity.statusSwitch.setState(activity.ticketStatus == 1);
			activity.statusText.setText(activity.ticketStatus == 1 ? "允许购买"
					: "关闭中");
			activity.titleText.setText(activity.ticketTitle);
		} else {
			LogUtils.logErrorWithTrace("MyTicketManagerActivity",
					"VoTicket error : ", error);
		}
	}
}
