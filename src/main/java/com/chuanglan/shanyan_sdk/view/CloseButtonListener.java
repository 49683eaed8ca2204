/*
 * Handles the close button of the CMCC login page: it closes the activity and reports result 1011,
 * user cancelled, to the login callback.
 */
package com.chuanglan.shanyan_sdk.view;

import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseButtonListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    CloseButtonListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.finish();

        // The operator is fixed as CMCC, and longValue throws if the activity's start uptime or
        // start time is still null.
        LoginAuthManager.getInstance().notifyResult(1011, "CMCC", CommonUtils.buildResult(1011, "点击返回，用户取消免密登录", "点击返回，用户取消免密登录"), 3, "1011", "点击返回", SystemClock.uptimeMillis(), this.activity.loginStartUptime.longValue(), this.activity.loginStartTime.longValue());

        NBSActionInstrumentation.onClickEventExit();
    }
}
