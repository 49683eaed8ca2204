/*
 * Receives the clerk list load result for ClerkManagerActivity and ends the loading state. On
 * failure it shows the load-failed view and an error toast. On success it hands the data to the
 * activity and marks the list as complete.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ClerkListCallback implements AsyncQueryTask.AsyncLoadCallback {
    final ClerkManagerActivity activity;

    ClerkListCallback(ClerkManagerActivity clerkManagerActivity) {
        this.activity = clerkManagerActivity;
    }

    @Override
    public void handle(Exception error, Object result, int taskId) {
        onClerksLoaded(error, (ClerkResult) result, taskId);
    }

    @Override
    public void onBegin() {
    }

    public void onClerksLoaded(Exception error, ClerkResult result, int taskId) {
        this.activity.finishLoading();
        // Failure means a thrown error or a null result, and the toast appends the exception
        // message when there is one.
        if (error != null || result == null) {
            this.activity.loadFailedView.setVisibility(0, false);
            LogUtils.logErrorWithTrace("ClerkManagerActivity", "loadClerks error : ", error);
            ToastUtils.showMessage(this.activity.getActivity(), this.activity.getActivity().getString(R.string.get_fail) + (error != null ? error.getMessage() : ""));
            return;
        }
        // The values 0 and 8 equal View.VISIBLE and View.GONE. After every successful load the
        // list is marked as having no more data and its no-data image is hidden.
        this.activity.loadFailedView.setVisibility(8, false);
        this.activity.setData(result.getData());
        this.activity.listView.setNoMoreData();
        this.activity.listView.setNoDataImageVisible(false);
    }
}
