/*
 * Listens to activity lifecycle events and, when an activity stops while the app has left the
 * foreground, queues a ReportCountTask on the reporter's executor so that stored reports get
 * uploaded.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LifecycleMonitor;

class ActivityLifecycleReporter implements LifecycleMonitor.LifecycleListener {
    final ReportLogger reporter;

    ActivityLifecycleReporter(ReportLogger reporter) {
        this.reporter = reporter;
    }

    @Override // com.chuanglan.shanyan_sdk.utils.LifecycleMonitor.LifecycleListener
    public void onActivityStarted(Activity activity) {
    }

    @Override // com.chuanglan.shanyan_sdk.utils.LifecycleMonitor.LifecycleListener
    public void onActivityStopped(Activity activity) {
        try {
            // Flush pending reports once the app is no longer in the foreground
            if (!DeviceUtils.isAppForeground(this.reporter.context)) {
                // The task runs off the calling thread and reaches the shared reporter back
                // through this listener's field.
                this.reporter.executor.execute(new ReportCountTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
