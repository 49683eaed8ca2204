/*
 * Handles a tap on the back control of the one-key login screen. It closes the activity and then
 * reports result 1011, meaning the user cancelled by going back, to LoginAuthManager.
 */
package com.chuanglan.shanyan_sdk.view;

import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    BackClickListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.finish();
        // finish() only requests closing, so loginType and both start times can still be read for
        // the report. The current uptime is passed alongside them.
        LoginAuthManager.getInstance().notifyResult(1011, activity.loginType, CommonUtils.buildResult(1011, "点击返回，用户取消免密登录", "点击返回，用户取消免密登录"), 3, "1011", "点击返回", SystemClock.uptimeMillis(), activity.uiStartTime, activity.processStartTime);
        NBSActionInstrumentation.onClickEventExit();
    }
}
