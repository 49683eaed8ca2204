/*
 * Handles the visible login button. When the privacy box is ticked, it shows the loading view and
 * forwards the click to the hidden CMCC login button; when it is not, it shows the configured
 * privacy dialog or a toast. Clicks are counted per activity, and the button is disabled on the
 * fifth. Any exception closes the page, reports result 1014 and reopens GlobalState.canStartLogin
 * so that a new login can start.
 */
package com.chuanglan.shanyan_sdk.view;

import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginButtonListener implements View.OnClickListener {
    final CmccLoginActivity activity;

    LoginButtonListener(CmccLoginActivity cmccLoginActivity) {
        this.activity = cmccLoginActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        try {
            // Both clocks are recorded in shared state on every click, before the checkbox is
            // tested.
            GlobalState.loginStartUptime = SystemClock.uptimeMillis();
            GlobalState.loginStartTime = System.currentTimeMillis();

            if (this.activity.privacyCheckBox.isChecked()) {
                // Example: clicks one to four forward to the CMCC button, while the fifth only
                // disables loginView and forwards nothing.
                this.activity.loginClickCount++;
                if (this.activity.loginClickCount >= 5) {
                    this.activity.loginView.setEnabled(false);
                } else {
                    // Clears any earlier click listener on the loading view before showing it.
                    this.activity.loadingView.setOnClickListener(null);
                    this.activity.loadingView.setVisibility(View.VISIBLE);

                    this.activity.cmccLoginButton.performClick();
                }

            } else {
                this.activity.loadingView.setVisibility(View.GONE);

                // A dialog from uiConfig takes priority; otherwise the configured toast text is
                // shown, or a default prompt asking the user to tick the agreement.
                if (this.activity.uiConfig.getPrivacyDialog() == null) {
                    if (this.activity.uiConfig.getPrivacyToastText() != null) {
                        ToastUtils.show(this.activity.context, this.activity.uiConfig.getPrivacyToastText());
                    } else {
                        ToastUtils.show(this.activity.context, "请勾选协议");
                    }
                } else {
                    this.activity.uiConfig.getPrivacyDialog().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "setOnClickListener--Exception_e=" + e.toString());
            LoginAuthManager.getInstance().notifyResult(1014, "CMCC", CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "setOnClickListener--Exception_e=" + e.toString()), 4, "", e.toString(), SystemClock.uptimeMillis(), this.activity.loginStartUptime.longValue(), this.activity.loginStartTime.longValue());
            this.activity.finish();
            GlobalState.canStartLogin.set(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
