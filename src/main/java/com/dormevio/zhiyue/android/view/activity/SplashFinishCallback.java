/*
 * Listener for the end of the splash action. doEnd sends message 2 to the activity handler, which
 * removes this listener and calls onSplashEnd. It then calls ErrorReporter.report with the
 * application.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.report.ErrorReporter;

class SplashFinishCallback extends ActionDispatcher.NoOpListener {
    final SplashActivityBase activity;

    SplashFinishCallback(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void doEnd() {
        activity.handler.sendEmptyMessage(2);
        ErrorReporter.report(activity.application);
    }
}
