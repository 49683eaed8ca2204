/*
 * Uploads stored reports in pages when the store exists and holds rows, using the saved
 * reportCount (default 100) as the batch size. Exceptions are printed and swallowed.
 */
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

class ReportCheckTask implements Runnable {
    final ReportLogger reporter;

    ReportCheckTask(ReportLogger reporter) {
        this.reporter = reporter;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.reporter.reportCount = (Long) PreferenceUtils.get(this.reporter.context, "reportCount", 100L);
            if (this.reporter.store != null && this.reporter.store.count() > 0) {
                this.reporter.pages = (int) Math.ceil(((float) this.reporter.store.count()) / ((float) this.reporter.reportCount.longValue()));
                this.reporter.uploadBatch();
                // Clears the single-resend flag so that the next failed request gets its one
                // resend.
                this.reporter.retried = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
