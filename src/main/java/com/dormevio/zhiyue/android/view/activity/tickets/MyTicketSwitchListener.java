package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.widget.SwitchView;

/**
 * Reflects a toggle of the sale switch at once in the switch and its label, then asks the activity
 * to update the ticket's status. It uses 1 for on and 0 for off, the same values
 * MyTicketInfoLoadCallback reads.
 */
class MyTicketSwitchListener implements SwitchView.OnStateChangedListener {
	final MyTicketManagerActivity activity;

	MyTicketSwitchListener(MyTicketManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggleOn() {
		activity.statusSwitch.setState(true);
		activity.statusText.setText("允许购买");
		activity.updateTicketStatus(activity.ticketId, 1);
	}

	@Override
	public void onToggleOff() {
		activity.statusSwitch.setState(false);
		activity.statusText.setText("关闭中");
		activity.updateTicketStatus(activity.ticketId, 0);
	}
}
