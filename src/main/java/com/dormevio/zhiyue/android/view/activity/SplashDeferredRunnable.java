/*
 * When run, shows the splash advertisement for the splash activity through SplashAdUtils.showTTAd,
 * so the code that posts it decides the timing.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.utils.splash.SplashAdUtils;

class SplashDeferredRunnable implements Runnable {
    final SplashActivityBase activity;

    SplashDeferredRunnable(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashAdUtils.showTTAd(activity.getActivity());
    }
}
