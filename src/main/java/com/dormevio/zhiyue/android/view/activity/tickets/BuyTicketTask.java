/*
 * Background query that asks the shared model to buy the ticket with the given id; its result
 * reaches the callback set on it, which is BuyTicketCallback in the purchase flow.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

 class BuyTicketTask extends AsyncQueryTask<TicketBuyResult> {

	final long ticketId;
	final TicketBuyCallbacks controller;

	 BuyTicketTask(TicketBuyCallbacks controller,long ticketId) {
		this.controller = controller;
		this.ticketId = ticketId;
	}

	@Override
	protected void query(AsyncQueryTask<TicketBuyResult>.QueryResult holder) throws Exception {
		holder.result = controller.zhiyueModel.ticketBuy(ticketId);
	}
}
