/*
 * Receives the token result from the mobile authentication SDK and routes it back to the owning
 * login manager. A success code with a token starts the phone-number request through
 * requestMobileNum; every other outcome is reported through notifyResult with a result code,
 * message and the timing values held here. Apart from the ignored code noted below, each failure
 * path also closes the SDK auth activity when isFinish is set and authnHelper exists. Each
 * listener is built for one request and carries that request's action and timing values unchanged
 * into every callback.
 */
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.cmic.sso.sdk.auth.TokenListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
class CmccTokenListener implements TokenListener {

    /**
     * Manager that receives every outcome and owns the authnHelper used to close the auth screen.
     */
    final LoginAuthManager loginTask;
    /**
     * Passed through unchanged as the action argument of notifyResult and requestMobileNum.
     */
    final String action;
    /**
     * When true, every failure path below calls quitAuthActivity, and the success path forwards it
     * to requestMobileNum.
     */
    final boolean isFinish;
    /**
     * launchTime, eventTime and requestTimeout are forwarded unchanged in the same order to every
     * downstream call.
     */
    final long launchTime;
    final long eventTime;
    final long requestTimeout;

    CmccTokenListener(LoginAuthManager task, String action, boolean isFinish, long launchTime, long eventTime, long requestTimeout) {
        loginTask = task;
        this.action = action;
        this.isFinish = isFinish;
        this.launchTime = launchTime;
        this.eventTime = eventTime;
        this.requestTimeout = requestTimeout;
    }

    @Override
    public void onGetTokenComplete(int i, JSONObject jsonObject) {
        try {
            // A null result has no code to read, so it is reported as 1003 with a fixed message.
            if (jsonObject == null) {
                loginTask.notifyResult(1003, action, CommonUtils.buildResult(1003, "SDK获取token失败", "SDK获取token失败"), 4, "1003", "SDK获取token失败", launchTime, eventTime, requestTimeout);
                if (isFinish) {
                    if (loginTask.authnHelper != null) {
                        loginTask.authnHelper.quitAuthActivity();
                    }
                }
            } else if (jsonObject.has("resultCode")) {
                int resultCode = jsonObject.optInt("resultCode");
                // Only resultCode 103000 with a token key present counts as success, and the token
                // is forwarded with the flag "1".
                if (jsonObject.has("token") && resultCode == 103000) {
                    String token = jsonObject.optString("token");
                    loginTask.requestMobileNum(action, "1", token, isFinish, launchTime, eventTime, requestTimeout);
                } else if (resultCode == 102101 || resultCode == 102102 || resultCode == 102103 || resultCode == 200025 || resultCode == 102507) {
                    loginTask.notifyResult(1007, action, CommonUtils.buildResult(1007, AuthRequestUtils.getResultDesc(jsonObject), "loginAuth()" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject))), 4, resultCode + "", AuthRequestUtils.getResultDesc(jsonObject), launchTime, eventTime, requestTimeout);
                    if (isFinish) {
                        if (loginTask.authnHelper != null) {
                            loginTask.authnHelper.quitAuthActivity();
                        }
                    }
                } else if (resultCode != 200020) {
                    // 结果码 200020 时不作处理
                    loginTask.notifyResult(1003, action, CommonUtils.buildResult(1003, AuthRequestUtils.getResultDesc(jsonObject), "loginAuth()" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject))), 4, resultCode + "", AuthRequestUtils.getResultDesc(jsonObject), launchTime, eventTime, requestTimeout);
                    if (isFinish) {
                        if (loginTask.authnHelper != null) {
                            loginTask.authnHelper.quitAuthActivity();
                        }
                    }
                }
            } else {
                // A JSON without resultCode is reported as 1003 with the literal code "1003", not
                // a SDK code.
                loginTask.notifyResult(1003, action, CommonUtils.buildResult(1003, AuthRequestUtils.getResultDesc(jsonObject), "loginAuth()" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject))), 4, "1003", AuthRequestUtils.getResultDesc(jsonObject), launchTime, eventTime, requestTimeout);
                if (isFinish) {
                    if (loginTask.authnHelper != null) {
                        loginTask.authnHelper.quitAuthActivity();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("ExceptionShanYanTask", "mCMCCLoginMethod--Exception_e=" + e.toString());
            loginTask.notifyResult(1014, action, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "mCMCCLoginMethod--Exception_e=" + e.toString()), 4, "1014", e.getClass().getSimpleName(), launchTime, eventTime, requestTimeout);
            if (isFinish) {
                if (loginTask.authnHelper != null) {
                    loginTask.authnHelper.quitAuthActivity();
                }
            }
        }
    }
}
