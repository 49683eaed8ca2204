/*
 * Handles the result of the address list request. The controller's loading view, if one is set,
 * shows at the start and hides at the end. An error then becomes a toast with its message, and a
 * result goes to show, which replaces the list.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AddressListCallback implements AsyncQueryTask.AsyncLoadCallback<AddressDetailMetas> {

    final AddressListController controller;

    AddressListCallback(AddressListController controller) {
        this.controller = controller;
    }

    @Override
    public void onBegin() {
        if (controller.loadingView != null) {
            controller.loadingView.showLoading();
        }
    }

    @Override
    public void handle(Exception e, AddressDetailMetas result, int count) {
        if (controller.loadingView != null) {
            controller.loadingView.hideLoading();
        }
        if (e != null) {
            ToastUtils.showMessage(controller.activity, e.getMessage());
        } else {
            // A null result reaches show as null, which leaves the list empty.
            controller.show(result == null ? null : result.getItems());
        }
    }
}
