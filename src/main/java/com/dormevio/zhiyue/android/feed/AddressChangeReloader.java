/*
 * Serves as the default remove and update callback of AddressListController: a success reloads the
 * list from the server, and a failure shows a toast and redraws the rows.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;

/**
 * After an address was removed or saved, the list loads again; a failure is shown.
 */
class AddressChangeReloader implements AddressListController.RemoveCallback, AddressListController.UpdateCallback {

    final AddressListController controller;

    AddressChangeReloader(AddressListController controller) {
        this.controller = controller;
    }

    @Override
    public void onRemoved() {
        controller.load();
    }

    @Override
    public void onRemoveFailed(String message) {
        onFailure(message);
    }

    @Override
    public void onSuccess() {
        controller.load();
    }

    @Override
    public void onFailure(String message) {
        // A null message falls back to the generic action_fail text.
        ToastUtils.showMessage(controller.activity, message != null ? message : controller.activity.getString(R.string.action_fail));
        // Redrawing rebinds each row's default box from the addresses' stored state, so a box the
        // user ticked shows the stored default again.
        controller.listAdapter.notifyDataSetChanged();
    }
}
