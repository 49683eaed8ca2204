/*
 * Handles the result of the asynchronous ticket query for the details screen. A failure or a null
 * ticket shows a toast and updates the loading view. A ticket flagged to open in H5 with a share
 * URL is opened with SimpleBorwser.start and the details activity finishes; any other ticket is
 * stored in the activity, bound with setData and shown with showContent.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketLoadCallback3 implements AsyncQueryTask.AsyncLoadCallback {

    final TicketDetailsActivity activity;

    TicketLoadCallback3(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception ex, Object result, int req) {
        // The untyped result is cast to VoTicket; a result of another type would throw
        // ClassCastException here.
        onTicketLoaded(ex, (VoTicket) result, req);
    }

    public void onTicketLoaded(Exception e, VoTicket ticket, int loadType) {
        // An exception and a null ticket both count as failure; the exception message is appended
        // to the get-fail text only when there is an exception, so a null ticket shows just that
        // text.
        if (e != null || ticket == null) {
            LogUtils.logErrorWithTrace("TicketDetailsActivity", "loadTicket error : ", e);
            ToastUtils.showMessage(activity.getActivity(),
                    activity.getActivity().getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
            activity.loadingView.setVisibility(0,
                    false);
            return;
        }

        // H5 mode needs openWithH5 equal to 1 and a non-blank share URL; if either is missing the
        // ticket is shown natively.
        if (ticket != null && ticket.getOpenWithH5() == 1 &&
                ticket.getSocialShare() != null && StringUtils.isNotBlank(ticket.getSocialShare().getUrl())) {
            LogUtils.logDebug("TicketDetailsActivity", "Url : " + ticket.getSocialShare().getUrl());
            SimpleBorwser.start(activity, "", ticket.getSocialShare().getUrl());
            activity.finish();

        } else {
            activity.loadingView.setVisibility(8,
                    false);
            // Stored first, so activity.ticket already holds the loaded ticket when setData and
            // showContent run.
            activity.ticket = ticket;

            activity.setData();
            activity.showContent();
        }
    }
}
