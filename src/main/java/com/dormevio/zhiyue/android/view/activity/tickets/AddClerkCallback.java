/*
 * Handles the reply to an add-clerk request from ClerkManagerActivity. It first ends the loading
 * state. On failure it shows a toast that includes any server message. On success it closes the
 * input dialog, shows a success toast and reloads the clerk list.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AddClerkCallback implements AsyncQueryTask.AsyncLoadCallback {
    final ClerkManagerActivity activity;
    final Dialog dialog;

    AddClerkCallback(ClerkManagerActivity clerkManagerActivity, Dialog dialog) {
        this.activity = clerkManagerActivity;
        this.dialog = dialog;
    }

    @Override
    public void handle(Exception error, Object result, int taskId) {
        onAddClerkResult(error, (ClerkBean) result, taskId);
    }

    @Override
    public void onBegin() {
    }

    public void onAddClerkResult(Exception error, ClerkBean cb, int taskId) {
        this.activity.finishLoading();
        // A reply counts as success only when there is no error, a bean came back and its result
        // code is 0. On failure the toast appends the bean's message if a bean exists, and appends
        // nothing otherwise.
        if (error != null || cb == null || cb.getResult() != 0) {
            LogUtils.logErrorWithTrace("ClerkManagerActivity", "addClerk error : ", error);
            ToastUtils.showMessage(this.activity.getActivity(), this.activity.getActivity().getString(R.string.submit_fail) + (cb != null ? cb.getMsg() : ""));
        } else {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            ToastUtils.showMessage(this.activity.getActivity(), this.activity.getActivity().getString(R.string.submit_success));
            // Reloading after a successful add makes the list fetch the clerks again, including
            // the new one.
            this.activity.loadClerks();
        }
    }
}
