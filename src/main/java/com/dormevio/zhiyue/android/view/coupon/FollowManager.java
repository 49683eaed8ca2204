/*
 * Runs follow and unfollow requests for a user through the model's follow manager as async tasks.
 * FollowTaskBase holds the callback and calls onBegin in onPreExecute. FollowActionTask runs
 * executeAction in doInBackground, catches any exception into a FollowResult and passes the error
 * and reply to handle from onPostExecute. FollowTask and UnfollowTask differ only in which
 * follow-manager call executeAction makes.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

/**
 FollowManager 管理关注与反关注的操作
 */
public class FollowManager {

    final ZhiyueModel zhiyueModel;

    public interface FollowCallback {
        public void onBegin();

        public void handle(Exception error, ActionMessage result);
    }

    public FollowManager(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * The type is fixed at 1 here and in unfollow, so callers cannot choose another type.
     */
    public void follow(String userId, final FollowListener callback) {
        new FollowTask(1, userId).setCallback(callback).execute();
    }

    private abstract class FollowTaskBase extends BaseAsyncTask<Void, Void, FollowResult> {
        FollowCallback callback;

        public FollowTaskBase setCallback(FollowCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onBegin();
            }
        }

    }

    private abstract class FollowActionTask extends FollowTaskBase {

        final int type;
        final String targetId;

        private FollowActionTask(int aType, String targetId) {
            super();
            this.type = aType;
            this.targetId = targetId;
        }

        /**
         * error is set only when executeAction throws. Otherwise result holds its return value, so
         * handle gets a null error on success.
         */
        protected FollowResult runInBackground(Void... voids) {
            FollowResult result = new FollowResult();
            try {
                result.result = executeAction();
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        @Override
        protected FollowResult doInBackground(Void... voids) {
            return runInBackground(voids);
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            deliverResult(result);
        }

        /**
         * handle runs once per task, after doInBackground finishes. With no callback set, the
         * outcome is dropped.
         */
        protected void deliverResult(FollowResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.handle(result.error, result.result);
            }
        }

        protected abstract ActionMessage executeAction() throws HttpException, ApiException;

    }

    private class FollowTask extends FollowActionTask {

        private FollowTask(int aType, String userId) {
            super(aType, userId);
        }

        @Override
        protected ActionMessage executeAction() throws HttpException, ApiException {
            // targetId holds the userId passed to follow.
            return FollowManager.this.zhiyueModel.getUserFollowManager().follow(type, targetId);
        }

    }

    /**
     * Holds either the caught exception or the server reply for one task.
     */
    public static class FollowResult {
        Exception error;

        ActionMessage result;
    }

    /**
     * Adds nothing to FollowCallback, but follow and unfollow accept only this type, so callers
     * subclass it and implement onBegin and handle.
     */
    public static abstract class FollowListener implements FollowCallback {

    }

    public void unfollow(String remoteId, FollowListener callback) {
        new UnfollowTask(1, remoteId).setCallback(callback).execute();
    }

    private class UnfollowTask extends FollowActionTask {

        private UnfollowTask(int aType, String id) {
            super(aType, id);
        }

        @Override
        protected ActionMessage executeAction() throws HttpException, ApiException {
            // targetId holds the remoteId passed to unfollow.
            return FollowManager.this.zhiyueModel.getUserFollowManager().unFollow(type, targetId);
        }

    }

}
