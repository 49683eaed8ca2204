/*
 * Runs the background query for a user's "offerJobs" activities, requesting 20 per call. The
 * loadNew flag chooses between a first-page load and a next-page load. The result goes to the task
 * for the load callback.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class JobsLoader extends AsyncQueryTask<ItemTypeMetas> {
    final CorporateHomeJobsActivity jobsActivity;
    final boolean loadNew;
    final String userId;

    JobsLoader(CorporateHomeJobsActivity jobsActivity, boolean loadNew, String userId) {
        this.jobsActivity = jobsActivity;
        this.loadNew = loadNew;
        this.userId = userId;
    }

    @Override
    protected void query(AsyncQueryTask<ItemTypeMetas>.QueryResult task) throws Exception {
        if (loadNew) {
            // First-page mode: the result is the returned list, and count is its size, or 0 when
            // the list is null.
            task.result = jobsActivity.zhiyueModel.getUserActivitysManager().loadUserActivitiesNew(
                    userId, "offerJobs", 20);
            task.count = (task.result == null) ? 0 : task.result.size();
        } else {
            // Next-page mode: count is the value returned by loadUserActivitiesMore. The result is
            // read afterwards through getActivities for the same user and type.
            task.count = jobsActivity.zhiyueModel.getUserActivitysManager().loadUserActivitiesMore(
                    userId, "offerJobs", 20);
            task.result = jobsActivity.zhiyueModel.getUserActivitysManager()
                    .getActivities(userId, "offerJobs");
        }
    }
}
