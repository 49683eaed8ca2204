/*
 * Traces and logs the result code of the HMS token request that HmsConnectHandler starts after a
 * successful connect; no token value reaches this callback.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.TraceUtils;

import io.rong.push.platform.hms.push.handler.GetTokenHandler;

class HmsGetTokenHandler implements GetTokenHandler {
    final HmsConnectHandler outer;

    HmsGetTokenHandler(HmsConnectHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int i) {
        TraceUtils.trace("huaWei getToken CODE = " + i);
        LogUtils.logInfo("SplashActivityBase", "huawei onConnected i= " + i);
    }
}
