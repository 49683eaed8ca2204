/*
 * Background query that fetches one page of a user's activities of one type through the activities
 * manager in LocationHelper's model. It fills the QueryResult that ActivitiesLoadCallback later
 * receives.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ActivitiesQueryTask extends AsyncQueryTask<ItemTypeMetas> {
    final LocationHelper controller;
    final boolean isRefresh;
    final boolean clearFirst;
    final String userId;
    final String type;
    final int pageSize;

    ActivitiesQueryTask(LocationHelper controller, boolean isRefresh, boolean clearFirst,
                        String userId, String type, int pageSize) {
        this.controller = controller;
        this.isRefresh = isRefresh;
        this.clearFirst = clearFirst;
        this.userId = userId;
        this.type = type;
        this.pageSize = pageSize;
    }

    @Override
    protected void  query(QueryResult qs) throws Exception {
        // isRefresh receives requestActivities' start flag and clearFirst its refresh flag.
        // Starting from the top optionally clears the cache first, then loads the first page;
        // count is the number of items returned, or 0 when null.
        if (isRefresh) {
            if (clearFirst) {
                controller.clearData();
            }
            qs.result = controller.zhiyueModel.getUserActivitysManager()
                    .loadUserActivitiesNew(userId, type, pageSize);
            qs.count = qs.result == null ? 0 : qs.result.size();
        } else {
            // Loading more takes the count from the manager, then reads the list the manager holds
            // for this user and type as the result.
            qs.count = controller.zhiyueModel.getUserActivitysManager()
                    .loadUserActivitiesMore(userId, type, pageSize);
            qs.result = controller.zhiyueModel.getUserActivitysManager().getActivities(userId, type);
        }
    }
}
