/*
 * Takes the result of loading the popup's ticket. On an error or a null ticket it logs and shows a
 * toast with the get_fail text, plus the error message when there is one. Otherwise it hides the
 * progress bar, stores the ticket on the activity and calls setData to fill the views. onBegin
 * does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketLoadCallback implements AsyncQueryTask.AsyncLoadCallback {

    final TicketPopupDetailsActivity activity;

    TicketLoadCallback(TicketPopupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception error, Object ticket, int requestId) {
        onTicketLoaded(error, (VoTicket) ticket, requestId);
    }

    public void onTicketLoaded(Exception error, VoTicket ticket, int requestId) {
        // On failure the progress bar stays visible and activity.ticket keeps its previous value.
        if (error != null || ticket == null) {
            LogUtils.logErrorWithTrace("TicketPopupDetailsActivity", "VoTicket error : ", error);
            ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.get_fail)
                    + (error != null ? error.getMessage() : ""));
            return;
        }
        activity.pbBuyTicket.setVisibility(View.GONE);
        activity.ticket = ticket;
        activity.setData();
    }
}
