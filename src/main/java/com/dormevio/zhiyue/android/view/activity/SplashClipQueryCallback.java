/*
 * Takes the result of the splash clip query and passes it to SplashActivity. The clips are built
 * and shown, then a log step records the clip count, or null.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class SplashClipQueryCallback implements AsyncQueryTask.AsyncLoadCallback {
    final SplashActivity splashActivity;

    SplashClipQueryCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void handle(Exception e, Object result, int what) {
        // Casts the untyped result to ClipMetaList; the exception is not inspected, and a null
        // result is still built, shown and logged as null.
        onClipsLoaded(e, (ClipMetaList) result, what);
    }

    public void onBegin() {
    }

    public void onClipsLoaded(Exception e, ClipMetaList result, int what) {
        splashActivity.showSplashClips(splashActivity.buildSplashClips(result));
        // For example, three clips give the log text SplashActivity3--query--.
        splashActivity.logStep(new StringBuilder().append("SplashActivity").append(result == null?"null":Integer.valueOf(result.size())).append("--query--").toString());
    }
}
