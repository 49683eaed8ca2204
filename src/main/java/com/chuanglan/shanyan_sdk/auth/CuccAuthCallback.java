/*
 * Handles the CUCC SDK callback for one startCuccAuth call. Code 0 with a non-empty accessCode in
 * the response goes to verifyPhoneNumber as token type "2", after which the SDK cache is cleared.
 * Every other outcome is reported with status 2003, or with 1014 if processing throws.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;

import org.json.JSONObject;

@NBSInstrumented
class CuccAuthCallback implements CallBack<Object> {

    final AuthManager authManager;
    final String operatorType;

    CuccAuthCallback(AuthManager authManager, String operatorType) {
        this.authManager = authManager;
        this.operatorType = operatorType;
    }

    @Override
    public void onFailed(int i, int i1, String s, String s1) {
        // The SDK status i1 becomes both the embedded error code and originCode, and the detail
        // string keeps code, message, status and sequence for diagnosis.
        authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(i1, s, "_code=" + i + "_msg=" + s + "_status=" + i1 + "_seq=" + s1), 11, i1 + "", s, SystemClock.uptimeMillis() - authManager.startTime);
        LogUtils.i("ProcessShanYanLogger", "onFailed--_code==" + i + "_status==" + i1 + "_s==" + i1);
    }

    @Override
    public void onSuccess(int i, String s, int i1, Object o, String s1) {
        try {
            // Only code 0 is treated as success; any other code is reported with the same detail
            // fields as onFailed, plus the response.
            if (i == 0) {
                // A null response makes toString throw, and the catch below reports it as 1014.
                String str = o.toString();
                JSONObject jsonObject = new JSONObject(str);
                String accessCode = jsonObject.optString("accessCode");
                if (!accessCode.isEmpty()) {
                    authManager.verifyPhoneNumber(operatorType, accessCode, "", "2");
                    // The cache is cleared only on this path, after verifyPhoneNumber has already
                    // reported the token.
                    ToolUtils.clearCache(authManager.context);
                } else {
                    authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(i1, s, "_code=" + i + "_msg=" + s + "_status=" + i1 + "_response=" + o + "_seq=" + s1), 11, i1 + "", s, SystemClock.uptimeMillis() - authManager.startTime);
                }
            } else {
                authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(i1, s, "_code=" + i + "_msg=" + s + "_status=" + i1 + "_response=" + o + "_seq=" + s1), 11, i1 + "", s, SystemClock.uptimeMillis() - authManager.startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "mCUCCAuth--Exception_e=" + e.toString());
            // Reported as status 1014 with originCode "2003", the same split the CTCC listener
            // uses.
            authManager.reportResult(1014, operatorType, CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "mCUCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - authManager.startTime);
        }
    }
}
