/*
 * Logs out on a background thread, then finishes on the UI thread. doInBackground calls the logout
 * API and keeps either the startup reply or the exception in a LogoutResult. onPostExecute hands
 * that result to onLogoutResult, which on success clears the login state in the model, VIP session
 * and app caches and refreshes the user state. Then, if a callback is set and the task was not
 * cancelled, it posts a LogoutEvent and calls the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ref.LogoutEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipSession;
import com.dormevio.zhiyue.android.view.coupon.BaseStartupTask.LogoutCallback;
import com.dormevio.zhiyue.android.view.coupon.BaseStartupTask.LogoutResult;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpException;

public class LogoutTask extends AsyncTask<Void, Void, LogoutResult> {

    final Context context;

    LogoutCallback callback;

    public LogoutTask(Context context) {
        this.context = context;
        this.callback = null;
    }

    /**
     * Returns this, so the callback can be set in the same expression that builds the task, before
     * execute.
     */
    public LogoutTask setCallback(LogoutCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Only HttpException and ApiException are stored in the result; the startup field then stays
     * unset and any other exception is not caught here.
     */
    protected LogoutResult logoutInBackground(Void... unused) {
        LogoutResult result = new LogoutResult();

        try {
            ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
            result.startup = app.getApi()
                    .logout(app.getAppDeviceId(), app.getAppVersion(), app.getAppChannel() );

        } catch (HttpException e) {
            e.printStackTrace();
            result.e = e;
        } catch (ApiException e) {
            e.printStackTrace();
            result.e = e;
        }

        return result;
    }

    protected void onLogoutResult(LogoutResult result) {
        super.onPostExecute(result);
        // The local state is reset only when the server call raised no stored exception.
        if (result.e == null) {

            // 重置登录信息
            ZhiyueApplication app = (ZhiyueApplication) context
                    .getApplicationContext();
            ZhiyueModel model = app.getZhiyueModel();
            model.setLoggedIn(false);
            app.setNeedRefresh(true);
            VipSession vipSession = app.getVipSession();
            if (vipSession != null) {
                vipSession.logout(context);
            }
            app.clearUserCache();
            app.resetBroadcast();

            // 登出之后，更新
            app.refreshUserState();
        }

        // The LogoutEvent is posted only together with the callback, after a failure as well as a
        // success; a task with no callback posts no event.
        if (callback != null && !isCancelled()) {
            EventBus.getDefault().post(new LogoutEvent());
            callback.onResult(result.startup, result.e);
        }
    }

    @Override
    protected LogoutResult doInBackground(Void... params) {
        return logoutInBackground(params);
    }

    @Override
    protected void onPostExecute(LogoutResult result) {
        onLogoutResult(result);
    }

}
