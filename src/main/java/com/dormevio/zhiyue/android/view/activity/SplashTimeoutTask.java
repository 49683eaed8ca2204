/*
 * Timeout path for the splash screen. It records the elapsed splash time, marks the application as
 * not loaded, reports a splash time out error, and moves SplashActivity to the timeout step.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.SystemClock;

import com.dormevio.zhiyue.android.utils.StatisticsHelper;

class SplashTimeoutTask implements Runnable {
    final SplashActivity splashActivity;

    SplashTimeoutTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void run() {
        splashActivity.splashInitDataManager.splashCountPlus(SystemClock.uptimeMillis() - this.splashActivity.time);
        splashActivity.zhiyueApplication.setLoaded(false);
        StatisticsHelper.ErrorReporter.report(splashActivity.getActivity(), "splash time out");
        splashActivity.goNext(splashActivity.stepTimeout);
    }
}
