/*
 * Updates the ticket popup after a buy attempt. On success it switches the buy label to the code
 * text and hides the total and price. It shows the success and code images, stores the returned
 * sell id on the activity, renders it through showSellCode, hides the progress bar, records a
 * TICKET_BUY click and flags the result as changed. On failure it only hides the progress bar and
 * re-enables the total view.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class TicketBuyCallback implements TicketBuyCallbacks.BuyCallback {
    final TicketPopupDetailsActivity activity;

    TicketBuyCallback(TicketPopupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuySuccess(TicketBuyResult result) {

        LogUtils.logDebug("TicketPopupDetailsActivity", "buyTickey onSucceed SellId : " + result.getSellId());

        activity.tvPopupBuyTicket.setText("验劵码");
        activity.tvPopupBuyTicket.setVisibility(View.VISIBLE);
        activity.tvPopupTicketTotal.setVisibility(View.GONE);
        activity.tvPopupTicketPrice.setVisibility(View.GONE);
        activity.ivPopupSuccess.setVisibility(View.VISIBLE);
        activity.sellId = result.getSellId();

        activity.showSellCode(result.getSellId());

        activity.pbBuyTicket.setVisibility(View.GONE);
        activity.ivPopupCode.setVisibility(View.VISIBLE);

        activity.trackClick(ClickTracker.ClickType.TICKET_BUY);
        activity.setResultChanged(true);// 购买成功也设置为true
    }

    @Override
    public void onBuyFailed(int code, String message) {

        LogUtils.logDebug("TicketPopupDetailsActivity", "buyTickey onFailed code : " + code + " message : " + message);

        activity.pbBuyTicket.setVisibility(View.GONE);
        activity.tvPopupTicketTotal.setEnabled(true);
    }

}
