/*
 * Dialog button handler that installs a downloaded APK by handing its stored file and activity to
 * the owning download listener's installApk. It makes the same call as ForceInstallClickListener
 * and differs only in its type.
 */
package com.dormevio.zhiyue.android.update;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class InstallClickListener implements DialogHelper.DialogClickListener {
    final AppUpdater.ApkDownloadListener owner;
    /**
     * Each click reuses this file, and nothing in the listener checks whether it still exists.
     */
    final File apkFile;
    final Activity activity;

    InstallClickListener(final AppUpdater.ApkDownloadListener owner, File apkFile, final Activity activity) {
        this.owner = owner;
        this.apkFile = apkFile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        owner.installApk(apkFile, activity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
