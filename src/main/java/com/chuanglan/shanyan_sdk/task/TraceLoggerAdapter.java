/*
 * Forwards CtAuth trace messages to LogUtils under the TraceShanYanLogger tag. Warnings are logged
 * at info level with the throwable's string form appended. InitCallback installs it only when
 * GlobalState.traceEnabled is set.
 */
package com.chuanglan.shanyan_sdk.task;

import cn.com.chinatelecom.account.api.TraceLogger;

import com.chuanglan.shanyan_sdk.utils.LogUtils;

class TraceLoggerAdapter implements TraceLogger {
    final InitCallback initCallback;

    TraceLoggerAdapter(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void debug(String s, String s1) {
        LogUtils.logInfo("TraceShanYanLogger", "debug--S==" + s + "_S1==" + s1);
    }

    @Override
    public void info(String s, String s1) {
        LogUtils.logInfo("TraceShanYanLogger", "info--S==" + s + "_S1==" + s1);
    }

    @Override
    public void warn(String s, String s1, Throwable throwable) {
        LogUtils.logInfo("TraceShanYanLogger", "warn--S==" + s + "_S1==" + s1+"_Throwable=="+throwable);

    }
}
