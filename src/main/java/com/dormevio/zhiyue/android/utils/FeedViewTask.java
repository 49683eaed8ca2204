/*
 * Background query that forwards one feed-view event to the application model's feedView, passing
 * its five strings through unchanged. The callback is never used, so no result is reported.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

final class FeedViewTask extends AsyncQueryTask<String> {

    final String feedType;
    final String feedTarget;
    final String type;
    final String id;
    final String action;

    FeedViewTask(String feedType, String feedTarget, String type,
                 String id, String action) {
        this.feedType = feedType;
        this.feedTarget = feedTarget;
        this.type = type;
        this.id = id;
        this.action = action;
    }

    @Override
    protected void query(QueryResult callback) throws Exception {
        // The model is looked up when the query runs, not when the task is built.
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.feedView(feedType, feedTarget, type, id, action);
    }
}
