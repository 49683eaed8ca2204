/*
 * Runs a startup request supplied by a subclass on a background thread, then refreshes the app's
 * user state and reports to an optional LogoutCallback. doInBackground calls load, which wraps
 * requestStartup and turns any exception into a LogoutResult field, so failures reach
 * deliverResult as data. deliverResult first updates the VIP preference and the refreshed flag
 * when the request succeeded, then calls the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import java.text.SimpleDateFormat;

import org.apache.http.HttpException;

public abstract class BaseStartupTask extends BaseAsyncTask {
    public static interface LogoutCallback {
        void onResult(AppStartup startup, Exception e);
    }

    protected final ZhiyueApplication app;

    LogoutCallback callback;

    public BaseStartupTask(ZhiyueApplication app) {
        this.app = app;

        callback = null;
    }

    public BaseStartupTask setCallback(LogoutCallback callback) {
        this.callback = callback;

        return this;
    }

    @Override
    protected Object doInBackground(Object[] params)
            throws HttpException, ApiException {
        return load();
    }

    @Override
    protected void onPostExecute(Object res) {
        deliverResult((LogoutResult) res);
    }

    /**
     * On failure startup stays null and e holds the exception; a null return without an exception
     * leaves both null.
     */
    protected LogoutResult load(Void... args) {
        LogoutResult res = new LogoutResult();

        try {
            res.startup = requestStartup();
        } catch (Exception e) {
            e.printStackTrace();
            res.e = e;
        }

        return res;
    }

    protected abstract AppStartup requestStartup() throws Exception;

    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    protected void deliverResult(LogoutResult result) {
        super.onPostExecute(result);

        // The user-state refresh needs no error, a non-null startup and getAuth() equal to 0;
        // otherwise it is skipped, but the callback below still runs.
        if (result.e == null && result.startup != null
                && result.startup.getAuth() == 0) {
            final UserPreferences sp = app.getUserPreferences();

            // The VIP preference is copied from the model's current user, not from the startup
            // response.
            if (app.getZhiyueModel().getUser().isVip()) {
                sp.setVip(true);
            } else {
                sp.setVip(false);
            }

            app.setUserRefreshed(true);

            if (app.getUserStateObserver() != null)
                app.getUserStateObserver().onUserRefreshed();
        }

        // The callback is skipped when isCancelled() is true, even though the preference update
        // above has already run.
        if (callback != null && !isCancelled()) {
            callback.onResult(result.startup, result.e);
        }
    }

    public static class LogoutResult {
        AppStartup startup = null;
        Exception e = null;
    }
}
