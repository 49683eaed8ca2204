/*
 * Reports each network switch attempt that SignalMonitor signals once startSwitchListening has
 * installed this listener. onComplete stamps the wall-clock start into the manager's
 * switchStartTime. onSuccess and onFailure log the result, then report it as process type 1,
 * taking the duration from GlobalState.switchStartMillis and not from that stamp.
 */
package com.chuanglan.shanyan_sdk.task;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.auth.SignalMonitor;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

class SwitchCallback implements SignalMonitor.StateListener {
    final ShanYanAuthManager taskManager;
    String simInfo;


    SwitchCallback(ShanYanAuthManager shanYanTask) {
        this.taskManager = shanYanTask;
        // SIM info is read once at registration and reused for every later report.
        this.simInfo= DeviceUtils.getSimInfo(taskManager.context);
    }

    @Override
    public void onComplete() {
        taskManager.switchStartTime = System.currentTimeMillis() + "";
        LogUtils.logInfo("NetworkShanYanLogger", "SwitchStart__");
    }

    @Override
    public void onSuccess(final int resultCode,  final String logInfo) {
        LogUtils.logInfo("NetworkShanYanLogger", "Switchsuccesscode--" + resultCode+"_result=="+logInfo);
        // A GlobalState.switchStartMillis of 1000 with the current time at 1800 reports 800 ms.
        long durationTime = System.currentTimeMillis() - GlobalState.switchStartMillis;
        ReportLogger.getInstance().report(resultCode, simInfo, 1, "0", "1", logInfo, taskManager.switchStartTime, durationTime, durationTime, "1", logInfo, false, false);
    }

    @Override
    public void onFailure(final int resultCode, final String logInfo) {
        LogUtils.logInfo("NetworkShanYanLogger", "Switchfailcode--" + resultCode+"_result=="+logInfo);
        long durationTime = System.currentTimeMillis() - GlobalState.switchStartMillis;
        ReportLogger.getInstance().report(resultCode, simInfo, 1, "0", "0", logInfo, taskManager.switchStartTime, durationTime, durationTime, "0", logInfo, false, false);
    }
}
