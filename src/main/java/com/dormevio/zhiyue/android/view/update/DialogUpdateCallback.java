/*
 * Receives the result of a version check that was started with a progress dialog, closes that
 * dialog, and then has UpdateController show the matching outcome if the activity is still alive.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dormevio.zhiyue.android.update.VersionChecker;
import com.dormevio.zhiyue.android.utils.LogUtils;

class DialogUpdateCallback implements VersionChecker.VersionCheckListener {

    final UpdateController controller;
    final ProgressDialog dialog;

    DialogUpdateCallback(UpdateController controller, ProgressDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onNewVersion(String force, String url, String version, String desc) {
        LogUtils.logDebug(UpdateController.TAG, "get new version, url = " + url + ", desc = "
                + desc);
        // Dismissed first in every outcome, even when the activity is gone, because
        // createCheckingDialog makes the dialog non-cancelable.
        dialog.dismiss();
        // activityRef is read when the result arrives, so a later checkUpdate that replaced it
        // sends the result to the newer activity; if the activity has been collected, nothing is
        // shown.
        Activity activity = controller.activityRef.get();
        if (activity != null)
            controller.dispatchUpdate(force, url, version, desc, activity);
    }

    @Override
    public void onNoUpdate() {
        dialog.dismiss();
        Activity activity = controller.activityRef.get();
        if (activity != null)
            controller.showNoNewVersion(activity);
    }

    @Override
    public void onError(Exception e) {
        dialog.dismiss();
        Activity activity = controller.activityRef.get();
        if (activity != null)
            controller.showCheckError(activity);
    }

}
