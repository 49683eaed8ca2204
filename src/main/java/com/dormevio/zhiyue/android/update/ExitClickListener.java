/*
 * Dialog button handler that exits the whole application when clicked. It passes its stored
 * activity to the application singleton's exitApp, and the instrumentation enter and exit calls
 * surround that call.
 */
package com.dormevio.zhiyue.android.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ExitClickListener implements DialogHelper.DialogClickListener {
    final AppUpdater.ApkDownloadListener owner;
    final Activity activity;

    ExitClickListener(final AppUpdater.ApkDownloadListener owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The activity given at construction is the one passed to exitApp, so build this listener
        // with the activity that shows the dialog.
        ZhiyueApplication.getInstance().exitApp(activity);
        NBSActionInstrumentation.onClickEventExit();

    }
}
