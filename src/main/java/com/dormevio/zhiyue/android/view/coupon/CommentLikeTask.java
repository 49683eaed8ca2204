package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Likes a comment, or takes the like back, off the UI thread; also sends the statistics logs that
 * EventTracker builds (push, pay, entrance and L2 logs), each the trace action that its identity
 * names.
 */
public class CommentLikeTask {

    public interface LikeCallback {
        void handle(Exception e, ActionMessage result);
    }

    final ZhiyueModel zhiyueModel;

    public CommentLikeTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * liked is the state the user saw: 0 likes the comment, 1 takes the like back.
     */
    public void like(final String commentId, final int liked, final String areaId, final LikeCallback callback) {
        // An exception is returned rather than thrown, so the UI thread can tell it from an
        // ActionMessage. callback must be non-null.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return zhiyueModel.likeComment(commentId, liked, areaId);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    callback.handle((Exception) result, null);
                } else {
                    // If likeComment returns null, the callback gets handle(null, null).
                    callback.handle(null, (ActionMessage) result);
                }
            }
        }.execute();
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

    /**
     * Each call starts a new task with traceAction(identity). The callback may be null, and a
     * failure reaches it as e.
     */
    void submit(final String identity, AsyncQueryTask.AsyncLoadCallback callback) {
        new AsyncQueryTask<Object>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                result.result = zhiyueModel.traceAction(identity);
            }
        }.setCallback(callback).execute();
    }
}
