package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Comment likes and the statistics logs that ride on the same task, in their plainest form: the
 * logs (push, pay, trace) go to the backend's trace action as "type_identity".
 */
public class CommentLikeTask {

    final ZhiyueModel zhiyueModel;

    public CommentLikeTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void submitPushLog(String type, String identity, String groupId,
                              AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        submit(type + "_" + identity + "_" + groupId, callback);
    }

    public void submitPayLog(String type, String identity, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        submit(type + "_" + identity, callback);
    }

    public void submitTraceLog(String type, String identity, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        submit(type + "_" + identity, callback);
    }

    private void submit(final String action, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        new AsyncQueryTask<ActionMessage>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                result.result = zhiyueModel.traceAction(action);
            }
        }.setCallback(callback).execute();
    }
}
