/*
 * Handles the outcome of a refund request. On success it shows a notice that the money goes to the
 * wallet and reloads the ticket on the details screen; otherwise it logs and shows a failure
 * toast.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketRefundCallback implements AsyncQueryTask.AsyncLoadCallback {

    TicketRefundCallback(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Exception ex, Object result, int source) {
        onRefundResult(ex, (NormalResultCode) result, source);
    }

    @Override
    public void onBegin() {

    }

    public void onRefundResult(Exception ex, NormalResultCode result, int source) {
        // Success requires no exception, a non-null result and a result code of 0; any other code
        // counts as failure even without an exception.
        if (ex == null && result != null && result.getResult() == 0) {
            ToastUtils.showMessage(activity.getActivity(), "退款将默认退回您的生活圈钱包.如要提现,请前往\"我-我的钱包\"进行提现操作");
            activity.reloadTicket();
        } else {
            LogUtils.logErrorWithTrace("TicketDetailsActivity", "ticketRefund error : ", ex);
            ToastUtils.showMessage(activity.getActivity(), "退款失败 " + (ex != null ? ex.getMessage() : ""));
        }
    }

    final TicketDetailsActivity activity;
}
