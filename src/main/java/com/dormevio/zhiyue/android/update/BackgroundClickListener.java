/*
 * Handles the click that moves an update download to the background. It sets the shared
 * runInBackground flag on the owning AppUpdater, dismisses that updater's progress dialog when one
 * exists, and then shows a toast from a string resource in the updater's activity.
 */
package com.dormevio.zhiyue.android.update;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackgroundClickListener implements View.OnClickListener {
    final AppUpdater owner;

    BackgroundClickListener(final AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler, so the exit call runs only
        // if nothing between them throws.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        owner.runInBackground = true;
        // progressDialog may be null here, so it is dismissed only when present.
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();

        ToastUtils
                .showToastRes(owner.activity,
                        R.string.background_downloading_notice);
        NBSActionInstrumentation.onClickEventExit();
    }
}
