/*
 * Receives the result of an asynchronous product delete started by ProductDeleteClickListener. It
 * reaches the list controller through that listener's host to toggle the loading view, show a
 * toast and, on success, refresh the product list.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class DeleteProductCallback implements AsyncQueryTask.AsyncLoadCallback {
    final ProductDeleteClickListener holder;

    DeleteProductCallback(ProductDeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onBegin() {
        // The host's loading view may be null, so showing it here and hiding it in onDeleteResult
        // are both skipped in that case.
        if (this.holder.host.loadingView != null) {
            this.holder.host.loadingView.showLoading();
        }
    }

    public void onDeleteResult(Exception e, ActionMessage actionMessage, int taskId) {
        if (this.holder.host.loadingView != null) {
            this.holder.host.loadingView.hideLoading();
        }
        int code;
        // A thrown error and a missing response both count as failure; only code 0 counts as
        // success and refreshes the list.
        if (e != null || actionMessage == null) {
            ToastUtils.showMessage(this.holder.host.context, "删除失败");
        } else {
            code = actionMessage.getCode();
            switch (code) {
                case 0:
                    this.holder.host.productList.refresh(true);
                    ToastUtils.showMessage(this.holder.host.context, "删除成功");
                    return;
                default:
                    ToastUtils.showMessage(this.holder.host.context, "删除失败");
                    return;
            }
        }
    }

    @Override
    public void handle(Exception e, Object result, int taskId) {
        // The raw result is cast to ActionMessage, so any other result type fails here with
        // ClassCastException.
        onDeleteResult(e, (ActionMessage) result, taskId);
    }
}
