/*
 * Handles the reply to a clerk removal and ends the loading state. On failure it shows a toast
 * with any exception message. On success it shows a toast and then starts a fresh clerk list load.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class RemoveClerkCallback implements AsyncQueryTask.AsyncLoadCallback {
    final ClerkManagerActivity activity;

    RemoveClerkCallback(ClerkManagerActivity clerkManagerActivity) {
        this.activity = clerkManagerActivity;
    }

    @Override
    public void handle(Exception error, Object result, int taskId) {
        onRemoveClerkResult(error, (NormalResultCode) result, taskId);
    }

    @Override
    public void onBegin() {
    }

    public void onRemoveClerkResult(Exception error, NormalResultCode nrc, int taskId) {
        this.activity.finishLoading();
        // Failure here means a thrown error or a null reply; unlike AddClerkCallback, the result
        // code inside the reply does not decide the outcome.
        if (error != null || nrc == null) {
            LogUtils.logErrorWithTrace("ClerkManagerActivity", "addClerk error : ", error);
            ToastUtils.showMessage(this.activity.getActivity(), "删除失败" + (error != null ? error.getMessage() : ""));
            return;
        }
        ToastUtils.showMessage(this.activity.getActivity(), "删除成功");
        this.activity.loadClerks();
    }
}
