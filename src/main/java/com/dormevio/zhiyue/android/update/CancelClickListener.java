/*
 * Handles the cancel button of an update download: it marks the owning AppUpdater as canceled,
 * asks it to cancel the download, and dismisses its progress dialog if one exists.
 */
package com.dormevio.zhiyue.android.update;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final AppUpdater owner;

    CancelClickListener(final AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The flag is set before cancelDownload runs, so it is already true during that call.
        owner.canceled = true;
        owner.cancelDownload();
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();

    }
}
