/*
 * Cancel listener for the selectimg image dialog; its onCancel is empty, so cancelling only closes
 * the dialog.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.DialogInterface;

class SelectImageCancelListener implements DialogInterface.OnCancelListener {
    final SelectImageAction action;

    SelectImageCancelListener(SelectImageAction selectImageAction) {
        this.action = selectImageAction;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
