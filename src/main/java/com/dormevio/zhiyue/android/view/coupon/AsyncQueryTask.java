package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

/**
 * A query run off the UI thread: a subclass fills a QueryResult in query(), and the callback gets
 * onBegin before and handle(e, result, count) after, both on the UI thread. An exception thrown by
 * query() reaches the callback as e.
 */
public abstract class AsyncQueryTask<T> extends AsyncTask<Void, Void, AsyncQueryTask<T>.QueryResult> {

    public interface AsyncLoadCallback<T> {
        void handle(Exception e, T result, int count);

        void onBegin();
    }

    /**
     * What query() hands back: the result, a count (its meaning is the subclass's) and the error.
     */
    public class QueryResult {
        public T result;
        public int count;
        public Exception e;
    }

    AsyncLoadCallback<T> callback;

    public AsyncQueryTask<T> setCallback(AsyncLoadCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    protected abstract void query(QueryResult result) throws Exception;

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected QueryResult doInBackground(Void... params) {
        QueryResult result = new QueryResult();
        try {
            query(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.e = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(QueryResult result) {
        if (callback != null && !isCancelled()) {
            callback.handle(result.e, result.result, result.count);
        }
    }
}
