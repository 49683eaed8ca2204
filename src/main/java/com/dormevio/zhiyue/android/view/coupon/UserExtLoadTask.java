/*
 * Loads the extended profile of one user through the model's getUserExt and reports it to a
 * listener. onPreExecute calls onBeginLoad, doInBackground stores the profile or the caught
 * exception in a LoadResult, and onPostExecute passes both to onResult.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

/**
 * 
 * 加载用户模型拓展的后台任务
 * 
 */
public class UserExtLoadTask extends BaseAsyncTask<Void, Void, UserExtLoadTask.LoadResult> {

        final ZhiyueModel zhiyueModel;

        UserExtLoadListener callback;

        final String userId;

        /**
         * Remote-only by default. The field is package-visible and not final, so code in this
         * package can change the policy before execute.
         */
        CachedFetchTask.LoadPolicy loadMode = CachedFetchTask.LoadPolicy.REMOTE_ONLY;

        public UserExtLoadTask(ZhiyueModel aZhiyueModel, String aUserId) {
            zhiyueModel = aZhiyueModel;
            userId = aUserId;
        }

        /**
         * Returns this so the call can be chained with execute.
         */
        public UserExtLoadTask setCallback(UserExtLoadListener callback) {
            this.callback = callback;
            return this;
        }

        public static interface UserExtLoadListener {
            public void onResult(Exception error, VoUserExt voUserExt);

            public void onBeginLoad();
        }

        public static class LoadResult {
            Exception error;

            VoUserExt userExt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null)
                callback.onBeginLoad();
        }

        @Override
        protected LoadResult doInBackground(Void... voids) {
            return loadInBackground(voids);
        }

        protected LoadResult loadInBackground(Void... voids) {
            LoadResult result = new LoadResult();
            try {
                // An exception leaves userExt null and error set. On success, error stays null.
                result.userExt = zhiyueModel.getUserExt(userId, loadMode);
            } catch (Exception ex) {
                result.error = ex;
            }
            return result;
        }

        protected void deliverResult(LoadResult result) {
            super.onPostExecute(result);
            // Without a listener, the loaded profile is dropped.
            if (callback != null)
                callback.onResult(result.error, result.userExt);
        }

        @Override
        protected void onPostExecute(LoadResult loadResult) {
            deliverResult(loadResult);
        }

    }
