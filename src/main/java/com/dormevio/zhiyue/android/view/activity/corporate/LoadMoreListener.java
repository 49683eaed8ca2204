/*
 * Decides whether the list's load-more request proceeds. It requests the next page, with loadNew
 * false, and returns true only when hasMoreData() is false and no refresh is running. Otherwise it
 * returns false without loading.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.LoadMoreCallback {
    final CorporateHomeJobsActivity jobsActivity;

    LoadMoreListener(CorporateHomeJobsActivity jobsActivity) {
        this.jobsActivity = jobsActivity;
    }

    @Override
    public boolean onLoadMore() {
        boolean result = false;
        if (!jobsActivity.hasMoreData() && !jobsActivity.isRefreshing()) {
            jobsActivity.loadJobs(jobsActivity.userId, false);
            result = true;
        }
        return result;
    }
}
