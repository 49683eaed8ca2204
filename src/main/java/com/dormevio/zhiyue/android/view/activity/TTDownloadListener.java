/*
 * Download listener for download-type splash ads that shows a toast when a download is active,
 * paused or failed; idle, finished and installed states do nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

class TTDownloadListener implements TTAppDownloadListener {

    final TTSplashAdListener parentListener;

    /**
     * Set on the first active callback, so the in-progress toast shows once per listener, while
     * the pause and failure toasts show every time.
     */
    boolean downloadHinted;

    TTDownloadListener(TTSplashAdListener splashAdListener) {
        this.parentListener = splashAdListener;
        downloadHinted = false;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        if (!downloadHinted) {
            parentListener.ttActivity.showToast("下载中...");
            downloadHinted = true;
        }
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        parentListener.ttActivity.showToast("下载暂停...");
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        parentListener.ttActivity.showToast("下载失败...");
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
    }

    @Override
    public void onInstalled(String s, String s1) {
    }
}
