/*
 * Handles the CMCC SDK's token result for one startCmccAuth call. A non-empty token with
 * resultCode 103000 goes to verifyPhoneNumber as token type "1". Every other shape is reported
 * through reportResult with status 2003, or with 1014 if handling throws.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.cmic.sso.sdk.auth.TokenListener;
import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
class CmccTokenListener2 implements TokenListener {
    final AuthManager authManager;
    /**
     * The operator string startAuth switched on, passed back unchanged in every report.
     */
    final String operatorType;
    CmccTokenListener2(AuthManager authManager, String operatorType) {
        this.authManager = authManager;
        this.operatorType = operatorType;

    }

    @Override
    public void onGetTokenComplete(int i, JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                LogUtils.i("ProcessShanYanLogger", "onGetTokenComplete--jobj=" + jsonObject + "_i=" + i);
                if (jsonObject.has("token")) {
                    String token = jsonObject.optString("token");
                    int resultCode = jsonObject.optInt("resultCode");
                    // optInt yields 0 when resultCode is missing, so a token without that field
                    // still counts as a failure.
                    if (!token.isEmpty() && resultCode == 103000) {
                        authManager.verifyPhoneNumber(operatorType, token, "", "1");
                    } else {
                        // Here the carrier's own resultCode becomes originCode, whereas the branch
                        // below, which has no token field, uses "2003".
                        authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(2003, AuthRequestUtils.parseMessage(jsonObject), "getPhoneInfo()" + jsonObject), 11, resultCode + "", AuthRequestUtils.parseCode(jsonObject), SystemClock.uptimeMillis() - authManager.startTime);
                    }
                } else {
                    authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(2003, AuthRequestUtils.parseMessage(jsonObject), "getPhoneInfo()" + jsonObject), 11, "2003", AuthRequestUtils.parseCode(jsonObject), SystemClock.uptimeMillis() - authManager.startTime);
                }
            } else {
                // jsonObject is null on this branch, so the detail text ends in "null". The
                // embedded error code is 1023, while the reported status stays 2003.
                authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(1023, "SDK获取token失败", "getPhoneInfo()" + (jsonObject != null ? jsonObject.toString() : null)), 11, "2003", "SDK获取token失败", SystemClock.uptimeMillis() - authManager.startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "mCMCCAuth--Exception_e=" + e.toString());
            authManager.reportResult(1014, operatorType, CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "mCMCCAuth--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - authManager.startTime);
        }
    }
}
