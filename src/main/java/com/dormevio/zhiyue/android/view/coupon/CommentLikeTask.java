package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Likes a comment, or takes the like back, off the UI thread.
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
                    callback.handle(null, (ActionMessage) result);
                }
            }
        }.execute();
    }
}
