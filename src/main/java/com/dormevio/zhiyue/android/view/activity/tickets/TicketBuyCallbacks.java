/*
 * Drives a ticket purchase from start to payment result. buyTicket sends anonymous users to login
 * and users without a bound phone to binding. Otherwise it keeps the caller's callback and runs
 * BuyTicketTask, whose BuyTicketCallback stores buyResult and calls payTicket for a paid ticket.
 * payTicket opens the payment screen with request code 8888. The hosting activity must forward
 * onActivityResult here so that the saved callback hears of success or failure.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServicePaymentPatternActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class TicketBuyCallbacks {

	Activity activity;
	/**
	 * Set by BuyTicketCallback before payment starts, and reported to the callback when the
	 * payment screen returns success.
	 */
	TicketBuyResult buyResult;
	ZhiyueModel zhiyueModel;
	private ZhiyueApplication application;
	private BuyCallback callback;

	public interface BuyCallback {
		void onBuySuccess(TicketBuyResult buyResult);
		void onBuyFailed(int result, String message);
	}

	public TicketBuyCallbacks(Activity activity) {
		this.application = (ZhiyueApplication) activity.getApplication();
		this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		this.activity = activity;
	}

	/**
	 * 购买券
	 * @param ticket 券信息
	 * @param extra 其它信息，传给支付页
	 */
	public void buyTicket(long ticketId, VoTicket ticket, String extra, BuyCallback callback) {
		LogUtils.logDebug("TicketBuyController", "BuyTicket start");
		
		// In the login and bind branches no task runs and the callback is neither stored nor
		// called, so the purchase has to be started again afterwards.
		if (zhiyueModel.isUserAnonymous()) {
			VipLoginActivity.start(activity, 10091);
		} else if (!zhiyueModel.getUser().isBinded()) {
			VipBindPhoneActivity.start(activity, 10093, "", "bind");
		} else {
			this.callback = callback;
			// 购买券
			BuyTicketTask task = new BuyTicketTask(this,ticketId);
			task.setCallback(new BuyTicketCallback(this,callback,ticket,extra));
			task.execute();
		}
	}

	final void payTicket(TicketBuyResult result, VoTicket ticket, String extra){
		LogUtils.logDebug("TicketBuyController","PayTicket start");
		//调起支付界面
		ServicePaymentPatternActivity.startPayment(activity,
				result.getSellId(),
				StringUtils.formatFloatPrice(result.getPrice()),
				String.valueOf(result.getType()),
				8888,
				ticket, extra);
	}

	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		LogUtils.logDebug("TicketBuyController", "onActivityResult requestCode : " + requestCode + "    resultCode : " + resultCode);
		// Only request code 8888 is handled; any result other than RESULT_OK, such as a cancel, is
		// reported as failure code 1.
		if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
			if (callback != null) callback.onBuySuccess(buyResult);
		} else if (requestCode == 8888 && resultCode != Activity.RESULT_OK) {
			if(callback != null) callback.onBuyFailed(1, "付款页关闭");
		}
	}
}
