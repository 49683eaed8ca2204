/*
 * Handles each sell-state query for one sell id and forms a polling loop with the activity.
 * onBegin bumps sellQueryCount, handle casts the result to NormalResultCode, and any code other
 * than success calls delaySellQuery to query again.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class SellQueryCallback implements AsyncQueryTask.AsyncLoadCallback {
    final TicketPopupDetailsActivity activity;
    final String sellId;

    SellQueryCallback(TicketPopupDetailsActivity activity, String sellId) {
        this.activity = activity;
        this.sellId = sellId;
    }

    @Override
    public void onBegin() {
        activity.sellQueryCount++;
    }

    @Override
    public void handle(Exception error, Object result, int requestId) {
        onSellQueryResult(error, (NormalResultCode) result, requestId);
    }

    public void onSellQueryResult(Exception error, NormalResultCode result, int requestId) {
        // An error or a null result is only logged and no retry is made, so polling stops here.
        if (error != null || result == null) {
            LogUtils.logErrorWithTrace("TicketPopupDetailsActivity", "ticketQuerySell error : ", error);
            return;
        }
        LogUtils.logDebug("TicketPopupDetailsActivity", "ticketQuerySell Result : " + result.getResult());
        // Once the activity is finishing or destroyed, the views are left alone and polling also
        // stops.
        if (activity.getActivity().isFinishing() || activity.getActivity().isDestroyed()) {
            return;
        }
        // Code 2 alone counts as verified: the success image and state text are shown and the
        // result is marked changed.
        if (result.getResult() == 2) {
            activity.ivPopupSuccess.setVisibility(View.VISIBLE);
            activity.ivPopupSuccess.setImageDrawable(activity.getResources().getDrawable(R.drawable.ticket_pop_buy_succeed));

            activity.tvPopupCodeState.setVisibility(View.VISIBLE);
            activity.tvPopupCodeState.setText("验劵成功");
            activity.setResultChanged(true);
        } else
            activity.delaySellQuery(sellId);
    }
}
