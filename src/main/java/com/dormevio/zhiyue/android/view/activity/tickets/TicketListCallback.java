/*
 * Applies one page of the user's created tickets to MyCreateTicketListActivity. On refresh the
 * adapter is cleared before new items are set. An empty page shows the no-data and empty views. A
 * non-empty page is handed to the activity, and the reply's next offset decides whether more pages
 * can load. Any exception while updating the views is logged and not thrown.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketListCallback implements AsyncQueryTask.AsyncLoadCallback {
    final MyCreateTicketListActivity activity;
    final boolean refresh;

    TicketListCallback(MyCreateTicketListActivity myCreateTicketListActivity, boolean z) {
        this.activity = myCreateTicketListActivity;
        this.refresh = z;
    }

    @Override
    public void handle(Exception error, Object result, int taskId) {
        onTicketListLoaded(error, (MyTicketList) result, taskId);
    }

    @Override
    public void onBegin() {
    }

    public void onTicketListLoaded(Exception error, MyTicketList ret, int taskId) {
        boolean z = true;
        try {
            // The failed view is hidden first and shown again only if the failure branch below
            // runs.
            this.activity.loadFailedView.setVisibility(8, false);
            this.activity.finishLoading();
            boolean loadMoreable = false;
            if (error != null || ret == null) {
                this.activity.loadFailedView.setVisibility(0, false);
                ToastUtils.showMessage(this.activity.getActivity(), this.activity.getActivity().getString(R.string.get_fail) + (error != null ? error.getMessage() : ""));
                return;
            }
            // Clearing happens only after a reply has arrived, so a failed refresh keeps the
            // tickets already listed.
            if (this.refresh && this.activity.adapter != null) {
                this.activity.adapter.clearTickets();
            }
            if (ret.getItems() == null || ret.getItems().size() == 0) {
                this.activity.showNoData("");
                this.activity.emptyView.setVisibility(0);
                return;
            }
            this.activity.setData(ret.getItems());
            if (ret.getItems() != null && ret.getItems().size() > 0) {
                loadMoreable = true;
            }
            // A next offset of 0 or less marks the last page. For example, a next value of 40
            // leaves hasMore true, while 0 sets it false.
            if (ret.getLongNext() <= 0) {
                z = false;
            }
            if (loadMoreable) {
                this.activity.setHasMore(z);
            } else {
                this.activity.showNoData("");
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("MyCreateTicketListActivity", "loadTicketList handle error : ", e);
        }
    }
}
