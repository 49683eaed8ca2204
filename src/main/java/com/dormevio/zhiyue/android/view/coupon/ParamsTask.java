/*
 * Base for tasks that fetch a map of string parameters in the background: subclasses supply
 * requestParams, load wraps it into a ParamsResult, and deliverResult passes the map or the
 * exception to an optional ParamsCallback. onBegin fires from onPreExecute before the request, so
 * setCallback must be called before execute.
 */
package com.dormevio.zhiyue.android.view.coupon;

import java.util.Map;

import org.apache.http.HttpException;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

public abstract class ParamsTask extends BaseAsyncTask {
    public static interface ParamsCallback {
        void onResult(Exception e, Map<String, String> params);

        void onBegin();
    }

    ParamsCallback callback;

    public ParamsTask() {
    }

    public ParamsTask setCallback(ParamsCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) throws HttpException,
            ApiException {
        return load();
    }

    @Override
    protected void onPostExecute(Object res) {
        deliverResult((ParamsResult) res);
    }

    protected void deliverResult(ParamsResult result) {
        super.onPostExecute(result);

        // Without a callback the result is discarded.
        if (callback != null) {
            callback.onResult(result.e, result.params);
        }
    }

    protected ParamsResult load(Void... args) {
        ParamsResult res = new ParamsResult();

        try {
            res.params = requestParams();
        } catch (Exception e) {
            // The exception is stored without printing a stack trace, and params stays null.
            res.e = e;
        }
        return res;
    }

    protected abstract Map<String, String> requestParams() throws Exception;

    class ParamsResult {

        Map<String, String> params;
        Exception e;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onBegin();
        }
    }

}
