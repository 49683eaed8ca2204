/*
 * Parses the CTCC pre-login result string. If result is 0 and a data object is present, its
 * accessCode and gwAuth go to verifyPhoneNumber as token type "3". Empty input, a non-zero result
 * or missing data are reported with status 2003, and malformed JSON with 1014.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.ResultListener;

import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class CtccAuthListener implements ResultListener {

    final AuthManager authManager;
    final String operatorType;

    CtccAuthListener(AuthManager authManager, String operatorType) {
        this.authManager = authManager;
        this.operatorType = operatorType;
    }

    @Override
    public void onResult(String s) {
        try {

            // Null or empty input is reported without parsing, so new JSONObject never sees it.
            if (CommonUtils.isNotEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                // optInt returns 0 when result is missing, so a response without that field takes
                // the success branch and depends on data being present.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String phoneNumber = data.optString("number");
                        String accessCode = data.optString("accessCode");
                        String gwAuth = data.optString("gwAuth");

                        // Type "3" makes verifyPhoneNumber store gwAuth under "au" next to the
                        // access code.
                        authManager.verifyPhoneNumber(operatorType, accessCode, gwAuth, "3");
                    } else {
                        // The carrier's result code goes into the error info, and the whole raw
                        // response is passed as originMsg.
                        authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(result, AuthRequestUtils.parseMessage(s), s), 11, "2003", s, SystemClock.uptimeMillis() - authManager.startTime);
                    }
                } else {
                    authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(result, AuthRequestUtils.parseMessage(s), s), 11, "2003", s, SystemClock.uptimeMillis() - authManager.startTime);
                }
            } else {
                authManager.reportResult(2003, operatorType, CommonUtils.buildErrorInfo(2003, AuthRequestUtils.parseMessage(s), s), 11, "2003", s, SystemClock.uptimeMillis() - authManager.startTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "mCTCCAuth--Exception_e=" + e.toString());
            authManager.reportResult(1014, operatorType, CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "mCTCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - authManager.startTime);
        }
    }
}
