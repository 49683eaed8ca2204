/*
 * Receives success and failure callbacks from the other carrier SDK's number pre-fetch and reports
 * each outcome once through the shared CuccLoginManager. onFailed forwards the SDK's status
 * straight to reportFailure. onSuccess treats a call as success only if resultCode is 0 and the
 * response object holds non-empty fakeMobile and accessCode. In that case it stores them with an
 * expiry timestamp in shared preferences before reportSuccess. Failure reports carry a diagnostic
 * string built from resultCode, result, code, the response and msgId, along with elapsed time
 * measured on the uptime clock from startTime.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sdk.base.api.CallBack;

import org.json.JSONObject;

/**
 * 联通预取号回调
 */
@NBSInstrumented
class CuccPreFetchCallback implements CallBack<Object> {
    /**
     * Gives the context for preference writes and receives every report.
     */
    final CuccLoginManager owner;
    final String appId;
    final String appKey;
    final String requestSeq;
    final int requestType;
    /**
     * Must be an uptimeMillis() reading, because elapsed time is computed against that clock.
     */
    final long startTime;
    final long timeoutMillis;
    final long retryInterval;

    CuccPreFetchCallback(CuccLoginManager owner, String appId, String appKey, String requestSeq,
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
     * The SDK's status code, not resultCode, becomes the reported code, and result becomes the
     * message.
     */
    @Override
    public void onFailed(int resultCode, int code, String result, String msgId) {
        owner.reportFailure(1023, requestSeq,
                CommonUtils.formatResult(code, result, "_code=" + resultCode + "_msg=" + result + "_status=" + code + "_seq=" + msgId),
                requestType, code + "", result, SystemClock.uptimeMillis() - startTime,
                timeoutMillis, retryInterval, false);
    }

    /**
     * A zero resultCode alone is not enough for success; the response object must also parse and
     * contain both required fields.
     */
    @Override
    public void onSuccess(int resultCode, String result, int code, Object objRes, String msgId) {
        try {
            if (resultCode == 0) {
                // A null objRes throws a NullPointerException here, and the broad catch below
                // reports it as 1014.
                JSONObject data = NBSJSONObjectInstrumentation.init(objRes.toString());
                if (data != null) {
                    String mobile = data.optString("fakeMobile");
                    String accessCode = data.optString("accessCode");
                    // A missing or empty field falls through to a 1023 failure that includes the
                    // raw response for diagnosis.
                    if (CommonUtils.isNotEmpty(mobile) && CommonUtils.isNotEmpty(accessCode)) {
                        // 有效期（秒）换算为过期时间戳
                        long cucc_preFlag = (Long) SpUtils.get(owner.context, "cuccPreFlag", 1800L);
                        // With the default 1800 seconds, the expiry is now plus 1800000 ms. This
                        // overwrites the same "timeend" key that CtccPreFetchListener writes.
                        SpUtils.put(owner.context, "timeend", cucc_preFlag * 1000 + System.currentTimeMillis());
                        SpUtils.put(owner.context, "cucc_fakeMobile", mobile);
                        SpUtils.put(owner.context, "cucc_accessCode", accessCode);
                        owner.reportSuccess(appId, appKey, 1022,
                                requestSeq,
                                CommonUtils.formatResult(1022, "预取号成功", "预取号成功"),
                                "", requestSeq,
                                requestType, SystemClock.uptimeMillis() - startTime, timeoutMillis, retryInterval, false,
                                "预取号成功");
                    } else {
                        owner.reportFailure(1023, requestSeq,
                                CommonUtils.formatResult(code, result, "_code=" + resultCode + "_msg=" + result + "_status="
                                        + code + "_response=" + objRes + "_seq=" + msgId),
                                requestType, code + "", result,SystemClock.uptimeMillis() - startTime,
                                timeoutMillis, retryInterval, false);
                    }
                } else {
                    owner.reportFailure(1023, requestSeq,
                            CommonUtils.formatResult(code, result, "_code=" + resultCode + "_msg=" + result + "_status="
                                    + code + "_response=" + objRes + "_seq=" + msgId),
                            requestType, code + "", result, SystemClock.uptimeMillis() - startTime,
                            timeoutMillis, retryInterval, false);
                }
            } else {
                // A non-zero resultCode is reported with the SDK's status code as the code.
                owner.reportFailure(1023, requestSeq,
                        CommonUtils.formatResult(code, result, "_code=" + resultCode + "_msg=" + result + "_status="
                                + code + "_response=" + objRes + "_seq=" + msgId),
                        requestType, code + "", result, SystemClock.uptimeMillis() - startTime,
                        timeoutMillis, retryInterval, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "mOperatePreCUCC--Exception_e=" + e.toString());
            // Because this catch takes any Exception, errors from a wrong preference type in the
            // cast, a null response or parsing also end as a 1014 failure instead of escaping the
            // callback.
            owner.reportFailure(1014, requestSeq,
                    CommonUtils.formatResult(1014, e.getClass()
                                    .getSimpleName(),
                            "mOperatePreCUCC--Exception_e=" + e.toString()),
                    requestType, "1014", e.getClass().getSimpleName(),SystemClock.uptimeMillis() - startTime,
                    timeoutMillis, retryInterval, false);
        }
    }
}
