/*
 * Runs from ActivityLifecycleReporter when the app goes to the background and starts a paged
 * upload of stored reports, sizing the pages from the saved reportCount.
 */
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

class ReportCountTask implements Runnable {
    final ActivityLifecycleReporter lifecycle;

    ReportCountTask(ActivityLifecycleReporter lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        this.lifecycle.reporter.reportCount = (Long) PreferenceUtils.get(this.lifecycle.reporter.context, "reportCount", 100L);
        // Unlike ReportCheckTask, nothing here catches exceptions, so they propagate out of run on
        // the executor thread.
        if (this.lifecycle.reporter.store != null && this.lifecycle.reporter.store.count() > 0) {
            this.lifecycle.reporter.pages = (int) Math.ceil(((float) this.lifecycle.reporter.store.count()) / ((float) this.lifecycle.reporter.reportCount.longValue()));
            this.lifecycle.reporter.uploadBatch();
            this.lifecycle.reporter.retried = false;
        }
    }
}
