/*
 * Receives the outcome of the ticket purchase request and picks the next step. Any failure is
 * logged, shown as a toast and reported to the caller's callback. On success the result is stored
 * on the controller, and the callback either completes at once for a free ticket or the payment
 * screen is opened.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class BuyTicketCallback implements AsyncQueryTask.AsyncLoadCallback {

	final TicketBuyCallbacks controller;
	final TicketBuyCallbacks.BuyCallback callback;
	final VoTicket ticket;
	final String extra;

	BuyTicketCallback(TicketBuyCallbacks controller, TicketBuyCallbacks.BuyCallback callback, VoTicket ticket, String extra) {
		this.controller = controller;
		this.callback = callback;
		this.ticket = ticket;
		this.extra = extra;
	}

	@Override
	public void handle(Exception ex, Object result, int total) {
		onBuyResult(ex,(TicketBuyResult)result,total);
	}

	@Override
	public void onBegin() {

	}

	public void onBuyResult(Exception ex, TicketBuyResult result, int total) {
		// A thrown exception, a missing result or any nonzero result value all count as failure;
		// the failure code passed on is always 1.
		if (ex != null|| result == null || result.getResult() != 0) {
			LogUtils.logErrorWithTrace("TicketBuyController","BuyTicket error : ", ex);
			ToastUtils.showMessage(controller.activity,(result == null ? "购买失败" : result.getMessage()));
			if(callback != null) callback.onBuyFailed(1, result == null ? "" : result.getMessage());
		} else {
			// 调起支付
			controller.buyResult = result;
			if (result.getPrice() <= 0){ //为0表示不需支付
				if (callback != null) callback.onBuySuccess(result);
			} else {
				controller.payTicket(result,ticket,extra);
			}
		}
	}
}
