/*
 * Logs the result code returned when HmsConnectHandler switches on receipt of notification
 * messages. A failure shows only in the log.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;

import io.rong.push.platform.hms.push.handler.EnableReceiveNotifyMsgHandler;

class HmsNotifyMsgHandler implements EnableReceiveNotifyMsgHandler {
    final HmsConnectHandler outer;

    HmsNotifyMsgHandler(HmsConnectHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int i) {
        LogUtils.logInfo("SplashActivityBase", "huawei enableReceiveNotifyMsg onResult i= " + i);
    }
}
