/*
 * Receives the HMS agent connect result for the splash activity. On code 0 it requests the push
 * token, turns normal messages off and notification messages on, and gives each call its own
 * logging handler. On any other code it asks HuaweiApiAvailability to resolve errors the user can
 * fix, using request code 1000. It logs the failure together with the activity's hmsConnectTimes.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.TraceUtils;
import com.huawei.hms.api.HuaweiApiAvailability;

import io.rong.push.platform.hms.HMSAgent;
import io.rong.push.platform.hms.common.handler.ConnectHandler;

class HmsConnectHandler implements ConnectHandler {
    final SplashActivityBase activity;

    HmsConnectHandler(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onConnect(int rst) {
        TraceUtils.trace("huaWei connect callBack = " + rst);

        if (rst == 0) {
            LogUtils.logInfo("SplashActivityBase", "huawei push is onConnected  hmsConnectTimes " + activity.hmsConnectTimes);
            HMSAgent.Push.getToken(new HmsGetTokenHandler(this));
            HMSAgent.Push.enableReceiveNormalMsg(false, new HmsNormalMsgHandler(this));
            HMSAgent.Push.enableReceiveNotifyMsg(true, new HmsNotifyMsgHandler(this));
        } else {
            // Errors the user cannot resolve are only logged, and no retry starts from here.
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(rst)) {
                LogUtils.logErrorMessage("SplashActivityBase", "huawei resolveError hmsConnectTimes" + activity.hmsConnectTimes);
                HuaweiApiAvailability.getInstance().resolveError(activity, rst, 1000);
            }
            LogUtils.logInfo("SplashActivityBase", "huawei push connect failed rst is " + rst + "    hmsConnectTimes  " + activity.hmsConnectTimes);
        }
    }
}
