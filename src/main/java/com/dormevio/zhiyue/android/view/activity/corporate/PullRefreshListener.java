/*
 * Handles a pull-to-refresh. When hasMoreData() is false it reloads the first page of jobs for the
 * activity's user. Otherwise it calls refreshList.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CorporateHomeJobsActivity jobsActivity;

    PullRefreshListener(CorporateHomeJobsActivity jobsActivity) {
        this.jobsActivity = jobsActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!jobsActivity.hasMoreData())
            jobsActivity.loadJobs(jobsActivity.userId, true);
        else
            jobsActivity.refreshList();
    }
}
