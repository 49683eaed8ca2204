/*
 * Purchase callback for the ticket details screen. On success with a sell id it marks the
 * activity's ticket as bought, opens the popup details screen and ends the buy flow; on failure it
 * only logs and ends the flow.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class BuyTicketCallback2 implements TicketBuyCallbacks.BuyCallback {

    final TicketDetailsActivity activity;

    BuyTicketCallback2(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuySuccess(TicketBuyResult result) {
        LogUtils.logDebug("TicketDetailsActivity", "buyTickey onSucceed SellId : " + result.getSellId());

        // A success with a blank sell id leaves the ticket unchanged and skips onBuyFinished, yet
        // the SUCCESS event below is still tracked.
        if (StringUtils.isNotBlank(result.getSellId())) {
            // Status and sell id are set before the popup screen is started with this same ticket
            // object.
            activity.ticket.setBuyStatus(1);
            activity.ticket.setSellId(result.getSellId());
            TicketPopupDetailsActivity.start(activity.getActivity(), activity.ticket, 9);
            activity.onBuyFinished();
        }

        activity.trackBuy(ClickTracker.ArticleSourceTypes.SUCCESS);

    }


    @Override
    public void onBuyFailed(int error, String message) {
        LogUtils.logDebug("TicketDetailsActivity", "buyTickey onFailed code : " + error + " message : " + message);
        activity.onBuyFinished();

    }
}
