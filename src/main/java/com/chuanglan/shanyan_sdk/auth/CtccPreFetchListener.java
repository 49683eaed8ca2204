/*
 * Handles the result string from one carrier SDK's number pre-fetch and turns it into a single
 * success or failure report on the shared CuccLoginManager. A response counts as success only if
 * it parses, has result 0, and has a data object whose number, accessCode and gwAuth are all
 * non-empty. On success the three values and an expiry timestamp go into shared preferences
 * through SpUtils before reportSuccess runs. Every other path, including a JSON parse error, ends
 * in exactly one reportFailure call, and each report carries the time elapsed since startTime.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.ResultListener;

import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信预取号回调
 */
@NBSInstrumented
class CtccPreFetchListener implements ResultListener {
    /**
     * Receives every success and failure report, and its context is the handle used for every
     * preference read and write.
     */
    final CuccLoginManager owner;
    final String appId;
    final String appKey;
    final String requestSeq;
    final int requestType;
    /**
     * Must come from SystemClock.uptimeMillis(), because each report computes elapsed time as
     * uptimeMillis() minus this value; a wall-clock start would give a meaningless duration.
     */
    final long startTime;
    /**
     * This value and retryInterval are only forwarded unchanged into each report.
     */
    final long timeoutMillis;
    final long retryInterval;

    CtccPreFetchListener(CuccLoginManager owner, String appId, String appKey, String requestSeq,
                         int requestType, long startTime, long timeoutMillis, long retryInterval) {
        this.owner = owner;
        this.appId = appId;
        this.appKey = appKey;
        this.requestSeq = requestSeq;
        this.requestType = requestType;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
        this.retryInterval = retryInterval;
    }

    /**
     * Exactly one report is sent per call: a parse failure goes to the catch, a null or empty
     * string to the last else, and non-zero result, missing data or missing fields each to their
     * own reportFailure branch.
     */
    @Override
    public void onResult(String str) {
        try {
            if (CommonUtils.isNotEmpty(str)) {
                JSONObject jSONObject = NBSJSONObjectInstrumentation.init(str);
                int result = jSONObject.optInt("result");
                if (result == 0) {
                    JSONObject data = jSONObject.optJSONObject("data");
                    if (data != null) {
                        String number = data.optString("number");
                        String accessCode = data.optString("accessCode");
                        String gwAuth = data.optString("gwAuth");
                        // An empty or missing field makes the pre-fetch a failure even though
                        // result is 0, so that failure report is built with result 0.
                        if (CommonUtils.isNotEmpty(number) && CommonUtils.isNotEmpty(accessCode) && CommonUtils.isNotEmpty(gwAuth)) {
                            // 有效期（秒）换算为过期时间戳
                            long ctcc_preFlag = (Long) SpUtils.get(owner.context, "ctccPreFlag", 600L);
                            // With the default 600 seconds, the expiry is now plus 600000 ms on
                            // the wall clock. The cast requires any stored ctccPreFlag to be a
                            // Long, and a ClassCastException from it is not caught here. The
                            // "timeend" key is also written by CuccPreFetchCallback, so whichever
                            // success runs last sets the expiry.
                            SpUtils.put(owner.context, "timeend", ctcc_preFlag * 1000 + System.currentTimeMillis());
                            SpUtils.put(owner.context, "ctcc_number", number);
                            SpUtils.put(owner.context, "ctcc_accessCode", accessCode);
                            SpUtils.put(owner.context, "ctcc_gwAuth", gwAuth);
                            // requestSeq is passed in two argument positions, and 1022 marks the
                            // success.
                            owner.reportSuccess(appId, appKey, 1022,
                                    requestSeq,
                                    CommonUtils.formatResult(1022, "预取号成功", "预取号成功"),
                                    "", requestSeq,
                                    requestType, SystemClock.uptimeMillis() - startTime, timeoutMillis, retryInterval, false,
                                    "预取号成功");
                        } else {
                            owner.reportFailure(1023, requestSeq,
                                    CommonUtils.formatResult(result, AuthRequestUtils.parseMessage(str), str), requestType,
                                    result + "", AuthRequestUtils.parseMessage(str), SystemClock.uptimeMillis() - startTime,
                                    timeoutMillis, retryInterval, false);
                        }
                    } else {
                        owner.reportFailure(1023, requestSeq,
                                CommonUtils.formatResult(result, AuthRequestUtils.parseMessage(str), str), requestType,
                                result + "", AuthRequestUtils.parseMessage(str), SystemClock.uptimeMillis() - startTime,
                                timeoutMillis, retryInterval, false);
                    }
                } else {
                    owner.reportFailure(1023, requestSeq,
                            CommonUtils.formatResult(result, AuthRequestUtils.parseMessage(str), str), requestType,
                            result + "", AuthRequestUtils.parseMessage(str), SystemClock.uptimeMillis() - startTime,
                            timeoutMillis, retryInterval, false);
                }
            } else {
                // With no response body there is no result code to forward, so a fixed "1003" code
                // and message are reported in its place.
                owner.reportFailure(1023, requestSeq,
                        CommonUtils.formatResult(1023, AuthRequestUtils.parseMessage(str), str), requestType,
                        "1003", "电信SDK未知异常", SystemClock.uptimeMillis() - startTime, timeoutMillis,
                        retryInterval, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "mOperatePreCTCC--Exception_e=" + e.toString());
            // Only a JSONException from parsing reaches this point, and it is reported with code
            // 1014 and the exception class name as the message.
            owner.reportFailure(1014, requestSeq,
                    CommonUtils.formatResult(1014, e.getClass().getSimpleName(),
                            "mOperatePreCTCC--Exception_e=" + e.toString()), requestType,
                    "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startTime,
                    timeoutMillis, retryInterval, false);
        }
    }
}
