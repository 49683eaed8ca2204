/*
 * Runs when the SDK's init task moves through its stages, as reported by TaskScheduler, and passes
 * the outcome to the listeners and follow-up steps held by ShanYanAuthManager. onStart sets
 * GlobalState.initState to 1. onSuccess first initializes CtAuth with the appid and key stored in
 * SpUtils, sets initState to 2, then branches on processType. onFailure sets initState to 0 and
 * branches on processName. Requests of types 2, 3 and 11 made while init was running are parked in
 * GlobalState pending flags, and the default branches either resume them or fail them with the
 * same result.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;
import com.chuanglan.shanyan_sdk.auth.AuthManager;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.auth.TaskScheduler;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * TaskScheduler callback that ShanYanAuthManager.registerInitListener installs before the first
 * init task is submitted.
 */
class InitCallback implements TaskScheduler.Callback {
    /**
     * Gives access to the context, the shared executor and the dispatch methods that post results
     * to the app's listeners.
     */
    final ShanYanAuthManager taskManager;
    private String initTime;


    InitCallback(ShanYanAuthManager shanYanTask) {
        this.taskManager = shanYanTask;
        this.initTime = System.currentTimeMillis() + "";
    }


    @Override
    public void onStart(final int taskType) {
        // Value 1 only lasts between start and outcome, because onSuccess overwrites it with 2 and
        // onFailure with 0.
        GlobalState.initState.set(1);
    }

    @Override
    public void onSuccess(final int code, final int processType, final String result, final String appkey, final boolean reportFlag, final long durationTime, final long startTimeMillis) {

        // The CtAuth credentials come from SpUtils. When the keys are absent, the defaults given
        // here are passed through unchanged.
        String appId = (String) SpUtils.get(taskManager.context, "ctccAppid", "");
        String appKey = (String) SpUtils.get(taskManager.context, "ctccAppkey", "");
        // An exception from CtAuth is only printed, so the rest of onSuccess still runs and
        // initState still reaches 2.
        try {
            // With tracing on, CtAuth gets a TraceLoggerAdapter that sends its messages to
            // LogUtils; otherwise it gets a null logger.
            if(GlobalState.traceEnabled){
                CtAuth.getInstance().init(taskManager.context, appId, appKey, new TraceLoggerAdapter(InitCallback.this));
            }else{
                CtAuth.getInstance().init(taskManager.context, appId, appKey, null);
            }

          } catch (Exception e) {
            e.printStackTrace();
        }

        GlobalState.initState.set(2);
        // A processType of -1 only tells the init listener and returns before the switch, so no
        // report is sent for it.
        if (-1 == processType) {
            taskManager.dispatchInitResult(code, result);
            return;
        }
        // SIM info is read once and shared by every report below.
        String simInfo = DeviceUtils.getSimInfo(taskManager.context);

        switch (processType) {
            // Types 2 and 3 run the same steps: CuccLoginManager restarts its timing from the
            // current uptime and wall time, then success is reported with the duration passed in.
            case 2:
                CuccLoginManager.getInstance().recordTiming(processType, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                ReportLogger.getInstance().report(code, simInfo, processType, "1", "1", result, startTimeMillis + "", durationTime, durationTime, code + "", appkey, true, reportFlag);
                break;
            case 3:
                CuccLoginManager.getInstance().recordTiming(processType, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                ReportLogger.getInstance().report(code, simInfo, processType, "1", "1", result, startTimeMillis + "", durationTime, durationTime, code + "", appkey, true, reportFlag);
                break;
            case 11:
                // Type 11 measures from authStartUptime, the start of the number check, instead of
                // the duration passed in. For example, a start at uptime 10000 and now 10350 gives 350.
                long durationTime11=SystemClock.uptimeMillis() - GlobalState.authStartUptime;
                //一键登录执行
                AuthManager.getInstance().runAuthTask(taskManager.executor);
                ReportLogger.getInstance().report(code, simInfo, processType, "1", "1", result, startTimeMillis + "", durationTime11, durationTime11, code + "", appkey, true, reportFlag);
                break;
            // The init listener is told first. Then at most one parked request is resumed, checked
            // in the order 3, 2, 11. The type 3 flag is only read here, while the type 2 and 11
            // flags are cleared by getAndSet, so each of those two runs once.
            default:
                taskManager.dispatchInitResult(code, result);
                if (GlobalState.pendingProcessThree.get()) {
                    CuccLoginManager.getInstance().recordTiming(3, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                } else {
                    if (GlobalState.pendingProcessTwo.getAndSet(false)) {
                        CuccLoginManager.getInstance().recordTiming(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                    } else if(GlobalState.pendingProcessEleven.getAndSet(false)){
                        //一键登录执行
                        AuthManager.getInstance().runAuthTask(taskManager.executor);
                    }
                }
                ReportLogger.getInstance().report(code, simInfo, processType, "1", "1", result, startTimeMillis + "", durationTime, durationTime, code + "", appkey, true, reportFlag);
                break;
        }
        // Releasing this flag lets startInitTask submit another init task.
        GlobalState.initInProgress.set(false);
        LogUtils.logInfo("ProcessShanYanLogger", "InitSuccessEnd--code=" + code + "_processName==" + processType + "_result==" + result);

    }

    @Override
    public void onFailure(final int resultCode, final int processName, final String result, final String appkey, final String method, final long durationTime, final long startTimeMillis) {
        String simInfo = DeviceUtils.getSimInfo(taskManager.context);
        // A failure resets initState to 0, the value used when no init is in flight.
        GlobalState.initState.set(0);
        switch (processName) {
            // Clearing phoneInfoInProgress lets fetchPhoneInfo run again. A login parked behind
            // this pre-login fails with the same code, reported as type 3.
            case 2:
                GlobalState.phoneInfoInProgress.set(false);
                taskManager.dispatchPreLoginResult(resultCode, simInfo, processName, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, true);
                if (GlobalState.pendingProcessThree.getAndSet(false)) {
                    taskManager.reportAuthResult(resultCode, simInfo, 3, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, false);
                }
                break;
            // Clears both the parked-login flag and the phone-info flag, then fails the login
            // listener through reportAuthResult, which also sends the report.
            case 3:
                GlobalState.pendingProcessThree.set(false);
                GlobalState.phoneInfoInProgress.set(false);
                taskManager.reportAuthResult(resultCode, simInfo, processName, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, false);
                break;
            // As in onSuccess, the duration runs from GlobalState.authStartUptime. The switch
            // listener gets the failure before the report is sent.
            case 11:
                long durationTime11=SystemClock.uptimeMillis() - GlobalState.authStartUptime;
                taskManager.dispatchSwitchResult(resultCode,result);
                ReportLogger.getInstance().report(resultCode, simInfo, processName, "1", "0", result, startTimeMillis + "", durationTime11, durationTime11, appkey, method,true, false);
                break;
            // The init listener gets the failure. Then at most one parked request is failed with
            // it, checked in the order 3, 2, 11, and getAndSet clears the flag that was handled.
            // With nothing parked, only the init failure is reported.
            default:
                taskManager.dispatchInitResult(resultCode, result);
                if (GlobalState.pendingProcessThree.getAndSet(false)) {
                    taskManager.reportAuthResult(resultCode, simInfo, 3, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, false);

                } else if(GlobalState.pendingProcessTwo.getAndSet(false)){
                    GlobalState.phoneInfoInProgress.set(false);
                    taskManager.dispatchPreLoginResult(resultCode, simInfo, 2, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, true);
                }else if(GlobalState.pendingProcessEleven.getAndSet(false)){
                    taskManager.dispatchSwitchResult(resultCode, result);
                    // Measured, as in case 11, from the start of the number check.
                    durationTime11=SystemClock.uptimeMillis() - GlobalState.authStartUptime;
                    ReportLogger.getInstance().report(resultCode, simInfo, 11, "1", "0", result, startTimeMillis + "", durationTime11, durationTime11, appkey, method,true, false);
                }else {
                    ReportLogger.getInstance().report(resultCode, simInfo, processName, "1", "0", result, startTimeMillis + "", durationTime, durationTime, appkey, method, true, true);

                }
                break;
        }
        GlobalState.initInProgress.set(false);
        LogUtils.logInfo("ProcessShanYanLogger", "InitFailEnd--code=" + resultCode + "_processName==" + processName + "_result==" + result);


    }
}
