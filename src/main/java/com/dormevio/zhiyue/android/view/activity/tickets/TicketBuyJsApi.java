/*
 * Web page bridge action registered as ticketBuy that lets a page start a purchase. execute2 reads
 * the ticket id from the first parameter and runs TicketQueryTask with TicketLoadCallback2. Once
 * buyTicket is given the loaded ticket, it passes the purchase to a lazily created
 * TicketBuyCallbacks.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.JsApiBase;

public class TicketBuyJsApi extends JsApiBase {

	private TicketBuyCallbacks buyController;
	Activity activity;
	WebView webView;
	static int apiVersion = 1;

	public TicketBuyJsApi(Activity activity,WebView webView) {
		super("ticketBuy", apiVersion);
		this.activity = activity;
		this.webView = webView;
	}

	public String getTicketId(){
		return getParamWithoutQuery(0);
	}

	@Override
	public void execute2() {
		//doJsApi
		LogUtils.logDebug("TicketBuyJsApi", "TicketBuyJsApi doJsApi");
		try {
			// A missing or non-numeric id throws here and is only logged, so no query is started.
			int ticketId = Integer.valueOf(getTicketId());
			startBuyTask(ticketId);
		} catch (Throwable e) {
			LogUtils.logErrorWithTrace("TicketBuyJsApi", "doJsApi error ", e);
		}
	}

	private void startBuyTask(long ticketid){
		TicketQueryTask task = new TicketQueryTask(this,ticketid);
		TicketLoadCallback2 callback = new TicketLoadCallback2(this);
		task.setCallback(callback);
		task.execute();
	}

	/**
	 * 调起支付相关
	 */
	final void buyTicket(VoTicket ticket) {
		LogUtils.logDebug("TicketBuyJsApi", "buyTicket start");
		// Created on first use and then reused for later purchases from this page.
		if (buyController == null) {
			buyController = new TicketBuyCallbacks(activity);
		}
		buyController.buyTicket(ticket.getTicketId(), ticket,"",new TicketBuyResultListener(this));
	}

	@Override
	public boolean needLoginIn() {
		return true;
	}
}
