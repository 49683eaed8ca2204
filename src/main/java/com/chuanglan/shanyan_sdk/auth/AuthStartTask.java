package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * Entry point run on the executor. It stamps the start times, then either starts operator auth or
 * defers to TaskScheduler, depending on the stored credentials and GlobalState.initState.
 */
class AuthStartTask implements Runnable {

    final AuthManager auth;

    AuthStartTask(AuthManager auth) {
        this.auth = auth;
    }

    @Override
    public void run() {
        // Records the wall-clock and uptime starts. Every duration reported with
        // GlobalState.authStartUptime is measured from this point.
        GlobalState.authStartTime = System.currentTimeMillis();
        GlobalState.authStartUptime = SystemClock.uptimeMillis();
        try {
            String cmccAppId = (String) SpUtils.get(auth.context, "cmccAppid", "");
            String cmccAppKey = (String) SpUtils.get(auth.context, "cmccAppkey", "");
            String ctccAppId = (String) SpUtils.get(auth.context, "ctccAppid", "");
            String ctccAppKey = (String) SpUtils.get(auth.context, "ctccAppkey", "");
            String cuccAppId = (String) SpUtils.get(auth.context, "cuccAppid", "");
            String cuccAppKey = (String) SpUtils.get(auth.context, "cuccAppkey", "");
            String appId = (String) SpUtils.get(auth.context, "appId", "");

            // If any credential is empty, or initState is 0, auth cannot start yet.
            if (CommonUtils.isEmpty(cmccAppId) || CommonUtils.isEmpty(cmccAppKey) || CommonUtils.isEmpty(ctccAppId)
                    || CommonUtils.isEmpty(ctccAppKey) || CommonUtils.isEmpty(cuccAppId) || CommonUtils.isEmpty(cuccAppKey) || CommonUtils.isEmpty(appId) || GlobalState.initState.get() == 0) {
                // accOff set to 1 ends the flow with 1032. Otherwise initState is reset to 0 and
                // type 11 is scheduled through TaskScheduler.
                int state = (int) SpUtils.get(auth.context, "accOff", 0);
                if (1 == state) {
                    auth.reportResult(1032, DeviceUtils.getOperatorType(auth.context), CommonUtils.buildErrorInfo(1032, "用户被禁用", "用户被禁用"), 11, "1032", "check_error", SystemClock.uptimeMillis() - GlobalState.authStartUptime);
                } else {
                    GlobalState.initState.set(0);
                    TaskScheduler.getInstance().schedule(11, SystemClock.uptimeMillis(), System.currentTimeMillis());
                }
            } else {
                // State 2 starts auth now and clears pendingProcessEleven. State 1 only sets
                // pendingProcessEleven. Any other state does nothing here.
                if (GlobalState.initState.get() == 2) {
                    TokenInfo tokenInfo = auth.buildOperatorInfo();
                    GlobalState.pendingProcessEleven.set(false);
                    AuthManager.getInstance().startAuth(tokenInfo.getToken(), tokenInfo.getUid(), tokenInfo.getOperator());
                } else if (GlobalState.initState.get() == 1) {
                    GlobalState.pendingProcessEleven.set(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "authStart--Exception_e=" + e.toString());
            auth.reportResult(1014, DeviceUtils.getOperatorType(auth.context), CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "authStart--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - GlobalState.authStartUptime);
        }
    }


}
