/*
 * Logs the ad SDK's app-download progress under AdManager's tag. The SDK calls these methods as a
 * download moves through its states, and each one except onIdle writes one debug line. None of
 * them changes any state or answers the SDK.
 */
package com.dormevio.zhiyue.android.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.dormevio.zhiyue.android.utils.LogUtils;

/**
 * Hears the downloads of advertised apps that the ad SDK runs for any ad, and logs them.
 */
class TtDownloadListener implements TTAppDownloadListener {
    final Context context;

    TtDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Progress is written as current/total bytes, e.g. "downloading Foo 512/2048", with both
        // counts printed just as the SDK passes them.
        LogUtils.logDebug(AdManager.TAG, "downloading " + appName + " " + currentBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        LogUtils.logDebug(AdManager.TAG, "download paused " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        LogUtils.logDebug(AdManager.TAG, "download failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The line names both the app and the file that the SDK reports for the finished download.
        LogUtils.logDebug(AdManager.TAG, "downloaded " + appName + " to " + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.logDebug(AdManager.TAG, "installed " + appName);
    }
}
