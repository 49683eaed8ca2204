/*
 * Click handler that dismisses its dialog when the preview area set up in ShareDialog.showDialog
 * is tapped. Like the cancel-button listener, it wraps the dismissal in the instrumentation enter
 * and exit calls.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PreviewDismissClickListener implements android.view.View.OnClickListener {
    final ShareDialog shareDialog;
    final Dialog dialog;

    PreviewDismissClickListener(ShareDialog shareDialog, Dialog dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
