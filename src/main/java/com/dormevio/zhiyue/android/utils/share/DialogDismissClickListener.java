/*
 * Click handler that closes the dialog it was built with; ShareDialog attaches it to the cancel
 * button. The dismissal sits between the instrumentation enter and exit calls, so the click is
 * recorded.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissClickListener implements android.view.View.OnClickListener {
    final ShareDialog shareDialog;
    final Dialog dialog;

    DialogDismissClickListener(ShareDialog shareDialog, Dialog dialog) {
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
