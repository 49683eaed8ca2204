/*
 * Drives the one-key login button. Each tap first records the login start times in GlobalState,
 * then branches on the privacy checkbox. When unchecked, it shows the configured dialog or a
 * toast. When checked, it shows the loading view, blocks further taps, and either reports the
 * cached login through OneKeyLoginManager or starts a new CuccLoginManager login. Any exception
 * reports result 1014, closes the activity and sets authFinished.
 */
package com.chuanglan.shanyan_sdk.view;

import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.auth.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.chuanglan.shanyan_sdk.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {

    final ShanYanOneKeyActivity activity;

    LoginClickListener(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            // Both clocks are set before any check, so even a tap with the box unchecked
            // overwrites them.
            GlobalState.loginStartUptime = SystemClock.uptimeMillis();
            GlobalState.loginStartTime = System.currentTimeMillis();
            if (activity.privacyCheckBox.isChecked()) {
                // Counts accepted taps. Taps one to four each start an attempt; on the fifth the
                // button is disabled and nothing else happens.
                activity.loginClickCount += 1;
                if (activity.loginClickCount >= 5) {
                    activity.loginButton.setEnabled(false);
                } else {
                    // Clears any click handler on the overlay before showing it.
                    activity.loadingView.setOnClickListener(null);
                    activity.loadingView.setVisibility(View.VISIBLE);
                    // Stops a second tap from starting a parallel attempt while the overlay is up;
                    // this method never makes the button clickable again.
                    activity.loginButton.setClickable(false);
                    String simSerial = (String) SpUtils.get(activity.context, "SIMSerial", "");
                    String simOperator = (String) SpUtils.get(activity.context, "SIMOperator", "");
                    // SIM卡信息与缓存一致且缓存未过期
                    if (CommonUtils.isNotEmpty(DeviceUtils.getSimSerial(activity.context)) && DeviceUtils.getSimSerial(activity.context).equals(simSerial) && CommonUtils.isNotEmpty(DeviceUtils.getSimOperator(activity.context)) && DeviceUtils.getSimOperator(activity.context).equals(simOperator) && System.currentTimeMillis() < (long) SpUtils.get(activity.context, "timeend", 1L)) {
                        // Reached only when the current SIM serial and operator are non-empty and
                        // equal to the cached values, and the clock is still before "timeend".
                        // That key defaults to 1, so an unset value counts as expired. The stored
                        // access code and gwAuth are then reported instead of making a new
                        // request.
                        OneKeyLoginManager.getInstance().reportLoginStatus(activity.loginType, activity.accessCode, activity.gwAuth, activity.isFinish, activity.uiStartTime, activity.processStartTime);
                    } else {
                        // A SIM mismatch, missing SIM data or expiry falls back to a new
                        // CuccLoginManager login.
                        CuccLoginManager.getInstance().login(4, activity.loginType, activity.uiStartTime, activity.processStartTime);
                    }
                    // The cached ctcc_ and cucc_ preference values are overwritten with empty
                    // strings once either branch has started.
                    SpUtils.put(activity.context, "ctcc_number", "");

                    SpUtils.put(activity.context, "ctcc_accessCode", "");
                    SpUtils.put(activity.context, "ctcc_gwAuth", "");
                    SpUtils.put(activity.context, "cucc_fakeMobile", "");
                    SpUtils.put(activity.context, "cucc_accessCode", "");

                }
            } else {
                // Keeps the overlay hidden while the agreement is not accepted.
                activity.loadingView.setVisibility(View.GONE);
                // A configured privacy dialog takes precedence. Otherwise the configured toast
                // text is shown, or else a default prompt to tick the agreement.
                if (activity.uiConfig.getPrivacyDialog() == null) {
                    if (activity.uiConfig.getPrivacyToastText() != null) {
                        ToastUtils.show(activity.context, activity.uiConfig.getPrivacyToastText());
                    } else {
                        ToastUtils.show(activity.context, "请勾选协议");
                    }
                } else {
                    activity.uiConfig.getPrivacyDialog().show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "setOnClickListener--Exception_e=" + e.toString());
            // Reports with activity.beginTime rather than the current uptime. It then closes the
            // screen and sets authFinished so the flow counts as ended.
            LoginAuthManager.getInstance().notifyResult(1014, activity.loginType, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "setOnClickListener--Exception_e=" + e.toString()), 4, "", e.toString(), activity.beginTime, activity.uiStartTime, activity.processStartTime);
            activity.finish();
            GlobalState.authFinished.set(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
