/*
 * Drives the reason widgets around an asynchronous reasons load: both are hidden when the load
 * begins and shown again when it ends, whether or not the load failed.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class InformReasonsCallback implements AsyncQueryTask.AsyncLoadCallback {
    final InformActivity activity;

    InformReasonsCallback(InformActivity informActivity) {
        this.activity = informActivity;
    }

    @Override
    public void handle(Exception exc, Object err, int msg) {
        onReasonsLoaded(exc, (List) err, msg);
    }

    @Override
    public void onBegin() {
        this.activity.otherReasonEdit.setVisibility(8);
        this.activity.reasonsLayout.setVisibility(8);
    }

    /**
     * exc is not inspected; the reasons are handed to the activity only when the list is non-null
     * and non-empty.
     */
    public void onReasonsLoaded(Exception exc, List<String> err, int msg) {
        this.activity.otherReasonEdit.setVisibility(0);
        this.activity.reasonsLayout.setVisibility(0);
        if (err != null && err.size() > 0) {
            this.activity.showReasons(err);
        }
    }
}
