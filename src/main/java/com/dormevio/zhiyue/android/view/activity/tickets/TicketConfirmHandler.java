/*
 * Handles the reply to a ticket confirmation request from TicketPopupDetailsActivity. onBegin adds
 * one to the activity's requestCount for each request. The result path first hides the loading
 * view. On failure it re-enables the confirm button so the user can retry. On success it swaps the
 * ticket and confirm layouts for the result layout and marks the activity confirmed.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketConfirmHandler implements AsyncQueryTask.AsyncLoadCallback {
    final TicketPopupDetailsActivity activity;

    TicketConfirmHandler(TicketPopupDetailsActivity ticketPopupDetailsActivity) {
        this.activity = ticketPopupDetailsActivity;
    }

    @Override
    public void handle(Exception error, Object result, int taskId) {
        confirmResult(error, (NormalResultCode) result, taskId);
    }

    @Override
    public void onBegin() {
        // The counter is incremented once per started request, and nothing in this handler
        // decrements it.
        this.activity.requestCount = this.activity.requestCount + 1;
    }

    public void confirmResult(Exception error, NormalResultCode nrc, int taskId) {
        this.activity.loadingView.setVisibility(8);
        // Success requires no error, a reply and a result code of 0. The log line includes the
        // reply's message when a reply exists, while the toast shows only the exception message.
        if (error != null || nrc == null || nrc.getResult() != 0) {
            LogUtils.logErrorWithTrace("TicketPopupDetailsActivity", "confirmTicket message :" + (nrc != null ? nrc.getMessage() : "") + "    error : ", error);
            ToastUtils.showMessage(this.activity.getActivity(), "验劵失败 " + (error != null ? error.getMessage() : ""));
            this.activity.confirmButton.setEnabled(true);
        } else {
            LogUtils.logDebug("TicketPopupDetailsActivity", "confirmTicket Result : " + nrc.getResult());
            // The values 8 and 0 equal View.GONE and View.VISIBLE. The confirm button is also
            // hidden after success, so this screen offers no second confirmation of the same
            // ticket.
            this.activity.ticketInfoLayout.setVisibility(8);
            this.activity.confirmLayout.setVisibility(8);
            this.activity.resultLayout.setVisibility(0);
            this.activity.resultImage.setVisibility(0);
            this.activity.resultImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ticket_pop_buy_succeed));
            this.activity.resultText.setVisibility(0);
            this.activity.resultText.setText("验劵成功");
            this.activity.confirmButton.setVisibility(8);
            this.activity.setConfirmed(true);
            ToastUtils.showMessage(this.activity.getActivity(), "验劵成功");
        }
    }
}
