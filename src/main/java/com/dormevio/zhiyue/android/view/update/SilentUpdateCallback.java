/*
 * Handles a background version check that shows no dialog: it records in UserPreferences whether
 * another check is needed and, when a new version exists, starts the update directly. Finding no
 * update clears the need-check flag, and an error sets it so that a later checkUpdate tries again.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;

import com.dormevio.zhiyue.android.update.VersionChecker;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;

class SilentUpdateCallback implements VersionChecker.VersionCheckListener {

    final UpdateController controller;
    final UserPreferences state;

    SilentUpdateCallback(UpdateController controller, UserPreferences state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void onNewVersion(String force, String url, final String version, String desc) {
        LogUtils.logDebug(UpdateController.TAG, "get new version " + version + ", url = " + url
                + ", desc = " + desc);
        // Returning here leaves the need-check flag as it was, so when downloading is not allowed
        // the next checkUpdate checks again.
        if (!controller.application.getSystemManager().canDownload())
            return;

        state.setNeedCheckUpdate(false); // 下载或提示后就不再检查更新

        Activity activity = controller.activityRef.get();
        if (activity != null)
            controller.performUpdate(url, desc, true, StringUtils.isNotBlank(force), activity);
    }

    @Override
    public void onNoUpdate() {
        LogUtils.logDebug(UpdateController.TAG, "no new version");
        state.setNeedCheckUpdate(false);
    }

    @Override
    public void onError(Exception e) {
        LogUtils.logDebug(UpdateController.TAG, "on error");
        state.setNeedCheckUpdate(true);
    }

}
