package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Sends the statistics logs that EventTracker builds (push, pay, entrance and L2 logs), off the UI
 * thread; each log is the trace action that its identity names.
 */
public class CommentLikeTask {

    final ZhiyueModel zhiyueModel;

    public CommentLikeTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void submitTraceLog(String type, String identity, AsyncQueryTask.AsyncLoadCallback callback) {
        submit(identity, callback);
    }

    public void submitPayLog(String type, String identity, AsyncQueryTask.AsyncLoadCallback callback) {
        submit(identity, callback);
    }

    public void submitPushLog(String type, String identity, String groupId, AsyncQueryTask.AsyncLoadCallback callback) {
        submit(identity, callback);
    }

    void submit(final String identity, AsyncQueryTask.AsyncLoadCallback callback) {
        new AsyncQueryTask<Object>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                result.result = zhiyueModel.traceAction(identity);
            }
        }.setCallback(callback).execute();
    }
}
