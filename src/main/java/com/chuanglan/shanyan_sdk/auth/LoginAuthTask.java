/*
 * Runs one login attempt on an executor thread. It records the start uptime in shared state, tells
 * the callback that the attempt started, and routes by operator name to the CUCC, CTCC or default
 * CMCC path of LoginAuthManager. Any exception reopens GlobalState.canStartLogin so that a new
 * attempt can be submitted, and is reported as result 1014.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

class LoginAuthTask implements Runnable {
    final LoginAuthManager owner;
    final boolean finished;
    final String operator;
    final long startTime;
    final long endTime;
    /**
     * Holds the access code from submitLoginTask, while accessCode below holds its expires value;
     * both are handed back in that order to loginCtcc and loginCmcc.
     */
    final String number;
    final String accessCode;

    LoginAuthTask(LoginAuthManager loginAuthManager, boolean finished, String operator, long startTime, long endTime, String number, String accessCode) {
        this.owner = loginAuthManager;
        this.finished = finished;
        this.operator = operator;
        this.startTime = startTime;
        this.endTime = endTime;
        this.number = number;
        this.accessCode = accessCode;
    }

    @Override
    public void run() {
        GlobalState.loginTaskUptime = SystemClock.uptimeMillis();
        Long requestTime = SystemClock.uptimeMillis();
        try {
            LogUtils.info("ProcessShanYanLogger", "startOpenLoginAuth--sFinish=" + finished);
            owner.notifyStart();
            // A null operator makes the String switch throw NullPointerException, which the catch
            // reports; any value other than CUCC or CTCC takes the CMCC path.
            switch (operator) {
                case "CUCC":
                    owner.loginCucc(this.operator, this.finished, requestTime, this.startTime, this.endTime);
                    break;
                case "CTCC":
                    owner.loginCtcc(this.operator, this.number, this.accessCode, this.finished, requestTime, this.startTime, this.endTime);
                    break;
                default:
                    owner.loginCmcc(this.operator, this.number, this.accessCode, this.finished, requestTime, this.startTime, this.endTime);
                    break;
            }
        } catch (Exception e) {
            // Reset so that a later submitLoginTask is accepted; on success the flag stays false
            // here.
            GlobalState.canStartLogin.getAndSet(true);
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "startOpenLoginAuth--Exception_e=" + e.toString());
            owner.notifyResult(1014, this.operator, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "startOpenLoginAuth--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), requestTime, this.startTime, this.endTime);
        }
    }
}
