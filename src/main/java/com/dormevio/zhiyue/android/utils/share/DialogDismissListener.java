/*
 * Completion callback that dismisses its dialog; ShareDialog gives it to the item adapter so that
 * picking a share target closes the dialog.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Dialog;

class DialogDismissListener implements ShareAction.CompleteListener {
    final ShareDialog shareDialog;
    final Dialog dialog;

    DialogDismissListener(ShareDialog shareDialog, Dialog dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public void onComplete() {
        dialog.dismiss();
    }
}
