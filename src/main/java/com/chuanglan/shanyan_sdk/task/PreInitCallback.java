/*
 * Handles the outcome of CuccLoginManager's pre-login work and branches on processType: type 3
 * continues into the login task, type 4 reports login status with the stored token, and any other
 * type ends a pre-login request. Success stores preInitStatus, preResult and the current SIM
 * serial and operator in SpUtils. Failure clears preInitStatus and, unless the method is "cache",
 * stores a retry deadline under "timeend". Both paths use GlobalState.pendingProcessThree to
 * either hand a login that waited on pre-login to LoginAuthManager or fail it, using
 * ShanYanAuthManager's executor and dispatch methods.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.auth.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.chuanglan.shanyan_sdk.utils.TimeoutGuard;

/**
 * Installed on CuccLoginManager by ShanYanAuthManager.registerPreInitListener.
 */
class PreInitCallback implements com.chuanglan.shanyan_sdk.auth.CuccLoginManager.Callback {
    final ShanYanAuthManager taskManager;

    PreInitCallback(ShanYanAuthManager shanYanTask) {
        this.taskManager = shanYanTask;
    }


    /**
     * Nothing needs to happen when pre-login starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int processName, String operator, String result, String appkeyOrTraceId, String message, int processType, long durationTime, long startTimeMillis, long startTimeVal, boolean indicator, String method, String file, String simOperator) {
        SpUtils.put(taskManager.context, "preInitStatus", true);
        // startTimeMillis is used here as an uptime value: a start of 5000 with uptime now at 5420
        // gives 420 ms.
        long durationTime2 = SystemClock.uptimeMillis() - startTimeMillis;
        SpUtils.put(taskManager.context, "preResult", true);
        // Takes a snapshot of the SIM serial and operator at the moment of success.
        SpUtils.put(taskManager.context, "SIMSerial", DeviceUtils.getSimSerial(taskManager.context));
        SpUtils.put(taskManager.context, "SIMOperator", DeviceUtils.getSimOperator(taskManager.context));
            switch (processType) {
                // A login was waiting on this result. Its flag and the TimeoutGuard are cleared
                // before the login task is queued with the pre-login message and timings.
                case 3:
                    LogUtils.logInfo("ProcessShanYanLogger", "preInitialCheck--code=" + processName + "processName==" + processType + "result==" + result);
                    GlobalState.pendingProcessThree.set(false);
                    TimeoutGuard.cancel();

                    LoginAuthManager.getInstance().submitLoginTask(taskManager.executor, taskManager.cacheEnabled, file, simOperator, message, startTimeMillis, startTimeVal);
                    // Inside this case processType is always 3, so the test only skips the report
                    // when the method is "cache".
                    if (!("cache".equals(method) && 3 == processType)){
                        ReportLogger.getInstance().report(processName, operator, processType, "2", "1", result, startTimeVal + "", durationTime, durationTime2, processName + "", method, false, indicator);
                    }
                    break;
                case 4:
                    LogUtils.logInfo("ProcessShanYanLogger", "preInitialCheck--code=" + processName + "processName==" + processType + "result==" + result);
                    String token;
                    String gwAuth;
                    // Only the "CTCC" operator has a stored gwAuth. Every other operator uses the
                    // cucc access code with an empty gwAuth.
                    if ("CTCC".equals(operator)) {
                        token = (String) SpUtils.get(taskManager.context, "ctcc_accessCode", "");
                        gwAuth = (String) SpUtils.get(taskManager.context, "ctcc_gwAuth", "");
                    } else {
                        token = (String) SpUtils.get(taskManager.context, "cucc_accessCode", "");
                        gwAuth = "";
                    }
                    ReportLogger.getInstance().report(processName, operator, processType, "2", "1", result, startTimeVal + "", durationTime, durationTime2, processName + "", method, false, indicator);
                    OneKeyLoginManager.getInstance().reportLoginStatus(message, token, gwAuth, taskManager.cacheEnabled, startTimeMillis, startTimeVal);
                    break;
                // A parked login takes over the pre-login result and keeps phoneInfoInProgress
                // set. Otherwise the flag is freed. In both cases the pre-login listener is called
                // afterwards.
                default:
                    if (GlobalState.pendingProcessThree.getAndSet(false)) {
                        TimeoutGuard.cancel();
                        LoginAuthManager.getInstance().submitLoginTask(taskManager.executor, taskManager.cacheEnabled, file, simOperator, message, startTimeMillis, startTimeVal);
                    } else {
                        GlobalState.phoneInfoInProgress.set(false);
                    }
                    taskManager.dispatchPreLoginResult(processName, operator, processType, "2", "1", result, startTimeVal + "", durationTime, durationTime2, processName + "", method, false, indicator);
                    LogUtils.logInfo("ProcessShanYanLogger", "PreInitialSuccessEnd--code=" + processName + "processName==" + processType + "result==" + result);
                    break;
            }

    }

    @Override
    public void onFailure(int code, String processName, String result, int processType, String appkeyOrTraceId, String appId, long durationTime, long startTimeMillis, long durationTimeVal, boolean indicator) {

        SpUtils.put(taskManager.context, "preInitStatus", false);
        GlobalState.phoneInfoInProgress.set(false);
        // Same uptime arithmetic as in onSuccess.
        long durationTime2 = SystemClock.uptimeMillis() - startTimeMillis;
        // preFailFlag holds seconds and defaults to 3 when unset, so the deadline lands 3000 ms
        // from now. The cast requires the stored value to be a Long.
        long timeval = (Long) SpUtils.get(taskManager.context, "preFailFlag", 3L);
        if (!"cache".equals(appId)) {
            SpUtils.put(taskManager.context, "timeend", timeval * 1000 + System.currentTimeMillis());
            LogUtils.logInfo("ProcessShanYanLogger", "innerDesc--time=" + SpUtils.get(taskManager.context, "timeend", 1L));
        }
        // Type 3 fails the login listener, type 4 fails the auth listener and reports, and any
        // other type fails the pre-login listener, plus a parked login as type 3.
        switch (processType) {
            case 3:
                GlobalState.pendingProcessThree.set(false);
                taskManager.reportAuthResult(code, processName, 3, "2", "0", result, durationTimeVal + "", durationTime, durationTime2, appkeyOrTraceId, appId, false, indicator);
                break;
            case 4:
                taskManager.dispatchAuthResult(code, result);
                ReportLogger.getInstance().report(code, processName, 4, "2", "0", result, durationTimeVal + "", durationTime, durationTime2, appkeyOrTraceId, appId, false, indicator);
                break;
            default:
                taskManager.dispatchPreLoginResult(code, processName, processType, "2", "0", result, durationTimeVal + "", durationTime, durationTime2, appkeyOrTraceId, appId, false, indicator);
                if (GlobalState.pendingProcessThree.getAndSet(false)) {
                    taskManager.reportAuthResult(code, processName, 3, "2", "0", result, durationTimeVal + "", durationTime, durationTime2, appkeyOrTraceId, appId, false, indicator);
                }
                break;
        }

        LogUtils.logInfo("ProcessShanYanLogger", "PreInitialFailEnd--code=" + code + "_processName==" + processType + "_result==" + result);
    }
}
