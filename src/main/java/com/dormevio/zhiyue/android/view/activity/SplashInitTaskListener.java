/*
 * Receives splash startup callbacks and moves SplashActivity to the init-finished step when
 * startup completes. If the startup result has a user with nick status 0, 1 or 2, it first records
 * the elapsed splash time and sets the monitoring agent's user identifier. Every other path in
 * onStartupDone only logs and calls goNext with stepInitFinished. On failure it loads app clips
 * synchronously through LocalAppClipLoader.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.SystemClock;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.SplashInitTask;
import com.dormevio.zhiyue.android.view.coupon.LocalAppClipLoader;
import com.networkbench.agent.impl.NBSAppAgent;

class SplashInitTaskListener implements SplashInitTask.SplashCallback {
    final SplashActivity splashActivity;

    SplashInitTaskListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void onStartupBegin() {
    }

    public void onStartupDone(SplashInitTask.SplashResult result) {
        // The result, its startup data and the startup user must all be non-null before the new
        // nick status is used.
        if (result != null && result.startup != null && result.startup.getUser() != null) {
            int status = result.startup.getUser().getNickStatus();
            switch (status) {
                case 0:
                case 1:
                case 2:
                    splashActivity.logStep("SplashActivitySplashInitTask-handle55 finish");
                    // Elapsed time is current uptime minus splashActivity.time; for example, 1500
                    // at start and 3700 now records 2200.
                    splashActivity.splashInitDataManager.splashCountPlus(SystemClock.uptimeMillis() - this.splashActivity.time);
                    NBSAppAgent.setUserIdentifier(ZhiyueApplication.getApp().getZhiyueModel().getUserId());
                    splashActivity.goNext(splashActivity.stepInitFinished);
                    break;
                default:
                    splashActivity.logStep("SplashActivitySplashInitTask-handle66 finish");
                    splashActivity.goNext(splashActivity.stepInitFinished);
                    break;
            }
        } else {
            // Falls back to the user the model already holds. Both switch branches and the no-user
            // branch call the same goNext, and differ only in log text.
            if (splashActivity.zhiyueApplication.getZhiyueModel().getUser() != null) {
                int i = splashActivity.zhiyueApplication.getZhiyueModel().getUser().getNickStatus();
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        splashActivity.logStep("SplashActivitySplashInitTask-handle finish- user");
                        splashActivity.goNext(splashActivity.stepInitFinished);
                        break;
                    default:
                        splashActivity.logStep("SplashActivitySplashInitTask-handle finish- user");
                        splashActivity.goNext(splashActivity.stepInitFinished);
                        break;

                }
            } else {
                splashActivity.logStep("SplashActivitySplashInitTask-handle finish- ---");
                splashActivity.goNext(splashActivity.stepInitFinished);

            }
        }
    }

    public void onStartupResult(SplashInitTask.SplashResult param) {
    }

    /**
     * Does not call goNext itself; it only logs and reloads clips.
     */
    public void onStartupFailed() {
        splashActivity.logStep("SplashActivitySplashInitTask-doInBackgroundOnStartupFailed syncLoad");
        new LocalAppClipLoader(this.splashActivity.zhiyueApplication).loadAppClips();
    }
}
