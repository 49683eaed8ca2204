/*
 * Entry point for category, item-list, liked-item, like/unlike and status-map requests. Each
 * public method builds a new task bound to this loader, attaches the caller's callback or listener
 * and executes it. SpCatsTask and SpItemsTask are inner classes, so subclasses in sibling files
 * construct them with loader.super() and reach the model through zhiyueModel. In each of these two
 * task kinds, runQuery calls the subclass's query hook from doInBackground and wraps either the
 * value or the thrown exception in a result holder. deliverResult then passes both to the
 * callback, so failures arrive as an error argument rather than as a throw.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class SpDataLoader {

    /**
     * Shared by every task created here, which read it directly to get at the model's managers.
     */
    final ZhiyueModel zhiyueModel;

    public SpDataLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Base for category tasks: subclasses supply queryCats, and this class handles the onBegin and
     * onResult notifications.
     */
    abstract class SpCatsTask extends BaseAsyncTask {

        SpCatsCallback callback;

        protected abstract SpCatList queryCats() throws Exception;

        @Override
        protected Object doInBackground(Object[] params) throws HttpException, ApiException {
            // The cast expects the execute arguments as a Void array, which each launcher in this
            // class supplies.
            return runQuery((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object resultObj) {
            deliverResult((SpCatsResult) resultObj);
        }

        public SpCatsTask setCallback(SpCatsCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        protected void onPreExecute() {
            // onBegin runs only when a callback was attached before execute.
            super.onPreExecute();

            if (callback != null)
                callback.onBegin();
        }

        /**
         * Any exception from queryCats is stored rather than rethrown, so cats stays null whenever
         * error is set.
         */
        protected SpCatsResult runQuery(Void... objs) {
            SpCatsResult result = new SpCatsResult();
            try {
                result.cats = queryCats();
            } catch (Exception ex) {
                result.error = ex;
            }
            return result;
        }

        protected void deliverResult(SpCatsResult result) {
            // The base post-execute handling runs before the callback sees the result.
            super.onPostExecute(result);

            if (callback != null)
                callback.onResult(result.error, result.cats);
        }
    }

    /**
     * Holds one outcome: either cats or, when the query threw, error with cats left null.
     */
    class SpCatsResult {
        Exception error;
        SpCatList cats;
    }

    /**
     * force is passed unchanged to updateSpCatList inside UpdateSpCatsTask.
     */
    public void updateCatList(boolean force, SpCatsCallback callback) {
        new UpdateSpCatsTask(this, force).setCallback(callback).execute(new Void[0]);
    }

    public void loadCatList(SpCatsCallback callback) {
        new QuerySpCatsTask(this).setCallback(callback).execute(new Void[0]);
    }

    /**
     * Base for item-list tasks: subclasses supply queryItems and call setCount, and this class
     * computes hasMore and delivers everything to the callback.
     */
    abstract class SpItemsTask extends BaseAsyncTask {

        SpItemsCallback callback;
        /**
         * Each task creates its own flags object. Subclasses pass it to the items manager, and the
         * same object is handed to the callback, so the callback sees whatever the manager left in
         * it.
         */
        final CachedFetchTask.FetchFlags pageRequest = new CachedFetchTask.FetchFlags();
        /**
         * Stays 0 unless the subclass calls setCount, for example when queryItems throws before
         * reaching it.
         */
        int count;

        protected SpItemsTask() {
        }

        protected abstract SpItemList queryItems() throws Exception;

        @Override
        protected Object doInBackground(Object[] params) throws HttpException, ApiException {
            return runQuery((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object resultObj) {
            deliverResult((SpItemsResult) resultObj);
        }

        public void setCount(int count) {
            this.count = count;
        }

        public SpItemsTask setCallback(SpItemsCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (callback != null)
                callback.onBegin();
        }

        protected SpItemsResult runQuery(Void... input) {
            SpItemsResult result = new SpItemsResult();
            try {
                // An exception from queryItems leaves items null and is stored as the error.
                result.items = queryItems();
            } catch (Exception ex) {
                result.error = ex;
            }
            return result;
        }

        protected void deliverResult(SpItemsResult result) {
            super.onPostExecute(result);

            if (callback != null) {
                // hasMore is false only when the list's next marker equals "-1". A null list, as
                // after an error, gives true; a next of "2" also gives true.
                boolean hasMore = result.items == null ? true : !"-1"
                        .equals(result.items.getNext());
                callback.onResult(result.error, pageRequest, result.items,
                        count, hasMore);
            }
        }
    }

    /**
     * Holds one item-list outcome: items on success, or error with items left null.
     */
    class SpItemsResult {
        Exception error;
        SpItemList items;
    }

    public void refreshSpItems(String id, boolean remote,
                               CachedFetchTask.FetchFlags pageRequest, SpItemsCallback callback) {
        new RefreshSpItemsTask(this, id, remote).setCallback(callback).execute(new Void[0]);
    }

    public void loadMoreSpItems(String id, SpItemsCallback callback) {
        new LoadMoreSpItemsTask(this, id).setCallback(callback).execute(new Void[0]);
    }

    public void refreshSpLiked(boolean remote, SpItemsCallback callback) {
        new RefreshSpLikedTask(this, remote).setCallback(callback).execute(new Void[0]);
    }

    public void loadMoreSpLiked(SpItemsCallback callback) {
        new LoadMoreSpLikedTask(this).setCallback(callback).execute(new Void[0]);
    }

    /**
     * The listener is attached before execute, so it is in place when the action result comes
     * back.
     */
    public void likeSpItem(String itemId, SpItem item,
                           ActionMessageTask.ActionListener listener) {
        new LikeSpItemTask(this, itemId, item).setListener(listener).execute(new Void[0]);
    }

    public void unlikeSpItem(String itemId, SpItem item,
                             ActionMessageTask.ActionListener listener) {
        new UnlikeSpItemTask(this, itemId, item).setListener(listener).execute(new Void[0]);
    }

    /**
     * onBegin is called from onPreExecute; onResult receives the stored error and list after the
     * base post-execute step.
     */
    public interface SpCatsCallback {
        void onBegin();

        void onResult(Exception error, SpCatList cats);
    }

    /**
     * onResult receives the error, the task's flags, the list, the count from setCount and the
     * hasMore flag derived from the list's next marker.
     */
    public interface SpItemsCallback {
        void onBegin();

        void onResult(Exception error,
                      CachedFetchTask.FetchFlags pageRequest, SpItemList items, int count,
                      boolean hasMore);
    }

    /**
     * The items manager is grabbed by spId, and id is then passed to its getStatusMap.
     */
    public void loadStatusMap(String spId, String id,
                              ParamsTask.ParamsCallback callback) {
        new SpStatusMapTask(this, spId, id).setCallback(callback).execute(new Void[0]);
    }
}
