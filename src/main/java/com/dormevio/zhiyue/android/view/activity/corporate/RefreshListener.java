/*
 * Retry from the load-failed view reloads the first page of jobs for the activity's user id.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class RefreshListener implements LoadFailedHelper.RefreshCallback {
    final CorporateHomeJobsActivity jobsActivity;

    RefreshListener(CorporateHomeJobsActivity jobsActivity) {
        this.jobsActivity = jobsActivity;
    }

    @Override
    public void onReload() {
        jobsActivity.loadJobs(jobsActivity.userId, true);
    }
}
