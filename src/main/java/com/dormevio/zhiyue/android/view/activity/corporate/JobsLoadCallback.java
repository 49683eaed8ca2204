/*
 * Drives the jobs list from the results of an asynchronous jobs query. onBegin puts the list into
 * its loading-more state. handle passes the items to the activity and decides between a no-data
 * view, a has-more flag and a failure view.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class JobsLoadCallback implements AsyncQueryTask.AsyncLoadCallback<ItemTypeMetas> {
    final CorporateHomeJobsActivity jobsActivity;

    JobsLoadCallback(CorporateHomeJobsActivity jobsActivity) {
        this.jobsActivity = jobsActivity;
    }

    @Override
    public void onBegin() {
        jobsActivity.jobsListView.setLoadingMore();
    }

    @Override
    public void handle(Exception error, ItemTypeMetas data, int count) {
        // Runs for every result: the failure view is hidden and the refresh is completed before
        // the branch decides what to show.
        jobsActivity.loadFailedHelper.setVisibility(View.GONE, false);
        jobsActivity.completeRefresh();
        if (error == null && data != null) {
            // setData is called before the empty check, so an empty result still replaces the
            // displayed list.
            jobsActivity.setData(data.getItems());
            boolean hasItems = data.getItems() != null && data.getItems().size() > 0;
            // More pages are assumed only when getLongNext is positive. For example, 0 gives
            // false.
            boolean hasMore = data.getLongNext() > 0 ? true : false;
            if (!hasItems) {
                // When there are no items, setHasMore is skipped and only the no-data view is
                // shown.
                jobsActivity.showNoData("");
            } else {
                jobsActivity.setHasMore(hasMore);
            }
        } else {
            jobsActivity.loadFailedHelper.setVisibility(View.VISIBLE, false);
            ToastUtils.showMessage(jobsActivity,
                    jobsActivity.getString(R.string.get_fail) + (error != null ? error.getMessage() : ""));
        }
    }
}
