/*
 * Refreshes the user in the application's ZhiyueModel on a background thread and reports the
 * outcome on the main thread. runQuery turns any exception into the task's result instead of
 * letting it escape. onQueryFinished then picks a path: success notifies the listener, an
 * HttpException starts a fresh task with one fewer retry, and other failures are reported and
 * shown as a toast. ErrorAwareListener lets a caller also hear about failures that are neither
 * retried nor network errors.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StatisticsHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.TraceUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class VendorQueryTask extends AsyncTask<Void, Void, Exception> {
    private Context context;
    private QueryListener listener;
    private LoadPolicy loadMode = LoadPolicy.LOCAL_FIRST;

    /**
     * Retries left for HttpException. The public constructor starts at 2, so up to three queries
     * run in total.
     */
    private int retryCount = 2;

    public interface QueryListener {
        void success();
    }

    public static class ErrorAwareListener implements QueryListener {
        @Override
        public void success() {
        }

        public void onError(Exception e) {
        }
    }

    private VendorQueryTask() {

    }

    public VendorQueryTask(Context context) {
        this.context = context;
    }

    /**
     * Used only for retries. It carries the reduced count while reusing the same context, and the
     * listener is set afterwards.
     */
    private VendorQueryTask(Context context, int retryCount) {
        this.context = context;
        this.retryCount = retryCount;
    }

    public void setListener(QueryListener listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(Void... args) {
        return runQuery(args);
    }

    @Override
    protected void onPostExecute(Exception result) {
        onQueryFinished(result);
    }

    protected Exception runQuery(Void[] args) {
        Exception exception = null;

        try {
            TraceUtils.trace("vender task");

            ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
            // A task cancelled before this point skips the query and returns null.
            if (!isCancelled()) {
                ((ZhiyueApplication) context.getApplicationContext()).getZhiyueModel()
                        .queryUser(loadMode, app.shouldForceRefresh(), app.shouldRefreshVendors());
            }
        } catch (HttpException e) {
            exception = e;
            e.printStackTrace();
        } catch (ApiException e) {
            exception = e;
            e.printStackTrace();
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } catch (ApiIOException e) {
            exception = e;
            e.printStackTrace();
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }

        return exception;
    }

    protected void onQueryFinished(Exception result) {
        super.onPostExecute(result);

        // A cancelled task notifies no one, even when the query succeeded.
        if (isCancelled()) return;

        if (result == null) {
            LogUtils.logDebug("VendorQueryTask", "success");
            if (listener != null) {
                listener.success();
            }
        } else {
            LogUtils.logDebug("VendorQueryTask", result.getMessage());

            // An HttpException with no retries left falls through to the branches below.
            if (result instanceof HttpException && retryCount > 0) {
                int r = retryCount - 1;
                // A new task is built because an AsyncTask instance can run only once. The
                // listener is copied so the final outcome still reaches it.
                VendorQueryTask retryTask = new VendorQueryTask(context, r);
                retryTask.setListener(listener);
                retryTask.execute(new Void[0]);
            } else if (result instanceof ApiIOException) {
                StatisticsHelper.ErrorReporter.report(context,
                        "Menu queryVendors - " + result.getMessage());
                ToastUtils.showNetworkUnavailableToast(context);
            } else {
                StatisticsHelper.ErrorReporter.report(context,
                        "Menu queryVendors - " + result.getMessage());
                ToastUtils.showMessage(context,
                        "获取用户信息失败--" + result.getMessage());
                // Only ErrorAwareListener callers hear about this failure, and a plain
                // QueryListener gets no call.
                if (listener instanceof ErrorAwareListener) {
                    ((ErrorAwareListener) listener).onError(result);
                }
                if (result!=null) {
                    TraceUtils.trace("信息失败" + result.toString() + ",,," + result.getMessage());
                }else {
                    TraceUtils.trace("信息失败");
                }

            }
        }
    }
}
