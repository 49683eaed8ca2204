/*
 * Logs the result code returned when HmsConnectHandler switches off receipt of normal messages.
 * The code is not acted on, so a failure shows only in the log.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;

import io.rong.push.platform.hms.push.handler.EnableReceiveNormalMsgHandler;

class HmsNormalMsgHandler implements EnableReceiveNormalMsgHandler {
    final HmsConnectHandler outer;

    HmsNormalMsgHandler(HmsConnectHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int i) {
        LogUtils.logInfo("SplashActivityBase", "huawei enableReceiveNormalMsg onResult i= " + i);
    }
}
