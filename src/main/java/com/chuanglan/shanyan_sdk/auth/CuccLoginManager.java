/*
 * Fetches the masked number and access code from the SIM's carrier, or from a cache, and passes
 * the outcome to a single Callback. Every request goes through dispatchPhoneInfo. It calls onStart
 * and reads the carrier's app id, key and switch from stored settings. Then it fails early,
 * answers from the cache, or calls the carrier's own SDK, whose listener reports back through
 * reportSuccess or reportFailure. init must run before the first request, because settings are
 * read through its context and the default branch uses its AuthnHelper.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import org.json.JSONObject;

/**
 * The phone-info request (pre-fetch of the masked number and access code) at the SIM's carrier,
 * for a pre-login (2), the opening of the login page (3) and a login click (4). A fresh answer
 * that CUCC or CTCC gave earlier is taken from the cache; so is a failure within the setting
 * preFailFlag's seconds after it. The outcome goes to the callback.
 */
public class CuccLoginManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built manager; the
     * process shares this one instance.
     */
    private static volatile CuccLoginManager instance;

    Context context;
    private AuthnHelper authnHelper;
    /**
     * There is only one receiver: a later setCallback replaces it, and while it is null, onStart
     * and every outcome are dropped.
     */
    private Callback callback;

    public static CuccLoginManager getInstance() {
        if (instance == null) {
            synchronized (CuccLoginManager.class) {
                if (instance == null) {
                    instance = new CuccLoginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AuthnHelper authnHelper) {
        this.context = context;
        this.authnHelper = authnHelper;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The login page's click when its numbers are no longer fresh: fetches them again (processType 4). */
    public void login(int processType, String operator, long startUptime, long startTime) {
        // Stamped before the request so the login's timing starts at the click; recordTiming takes
        // the same path without this stamp.
        GlobalState.loginRequestUptime = SystemClock.uptimeMillis();
        dispatchPhoneInfo(processType, operator, startUptime, startTime);
    }

    public void recordTiming(int processType, String operator, long startUptime, long startTime) {
        dispatchPhoneInfo(processType, operator, startUptime, startTime);
    }

    /** operator: the carrier to ask, or null for the SIM's. */
    public void dispatchPhoneInfo(int processType, String operator, long startUptime, long startTime) {
        // onStart comes first, so each dispatch signals it before any outcome, including the early
        // failures below.
        if (callback != null) {
            callback.onStart();
        }
        String operatorType = operator != null ? operator : DeviceUtils.getOperatorType(context);
        // Setting keys are the operator in lower case plus a suffix, so "CTCC" reads ctccAppid,
        // ctccAppkey and ctccSwitch.
        String appId = (String) SpUtils.get(context, operatorType.toLowerCase() + "Appid", "");
        String appKey = (String) SpUtils.get(context, operatorType.toLowerCase() + "Appkey", "");
        // An operator the device could not place fails with 1023 before the switch check or any
        // network call; the SIM operator goes into the result text.
        if ("Unknown_Operator".equals(operatorType)) {
            reportFailure(1023, operatorType, CommonUtils.buildResult(1023, "运营商类型未知", "operator=" + DeviceUtils.getSimOperator(context)), processType, "1023", "运营商类型未知", 0L, startUptime, startTime, false);
            return;
        }
        // The switch defaults to 1, so a missing setting leaves the channel open; any other stored
        // value fails with 1001.
        if (1 != (int) SpUtils.get(context, operatorType.toLowerCase() + "Switch", 1)) {
            reportFailure(1001, operatorType, CommonUtils.buildResult(1001, "运营商通道未开启", "运营商通道未开启"), processType, "1001", "check_error", 0L, startUptime, startTime, false);
            return;
        }
        // The cache is used only while now is before the stored timeend, and never for CMCC or
        // processType 4, so a login click always asks the carrier again. timeend defaults to 0, so
        // without it there is no cache window. Inside the window the carrier is not asked at all:
        // with nothing cached the request fails with innerDesc "cache" and duration 0.
        if (processType != 4 && !"CMCC".equals(operatorType) && System.currentTimeMillis() < (Long) SpUtils.get(context, "timeend", 0L)) {
            if (isCached(operatorType)) {
                reportSuccess(appId, appKey, 1022, operatorType, CommonUtils.buildResult(1022, "预取号成功", "预取号成功"), "", operatorType, processType, 0L, startUptime, startTime, false, "cache");
            } else {
                reportFailure(1023, operatorType, CommonUtils.buildResult(1023, "预取号失败", "预取号失败"), processType, "1023", "cache", 0L, startUptime, startTime, false);
            }
            return;
        }
        // The setting is in seconds, default 4; for CTCC that becomes CtSetting(2000, 2000, 4000),
        // while CUCC is handed the seconds unchanged.
        int timeout = (Integer) SpUtils.get(context, "getPhoneInfoTimeOut", 4);
        // Taken just before the carrier call, so the durations the listeners report cover only the
        // carrier's answer.
        long requestUptime = SystemClock.uptimeMillis();
        switch (operatorType) {
            case "CTCC":
                CtAuth.getInstance().requestPreLogin(new CtSetting(timeout * 1000 / 2, timeout * 1000 / 2, timeout * 1000),
                        new CtccPreFetchListener(this, appId, appKey, operatorType, processType, requestUptime, startUptime, startTime));
                break;
            case "CUCC":
                // The CUCC SDK is set up with this carrier's key and id on every request, before
                // the code is asked for.
                SDKManager.init(context, appKey, appId);
                OauthManager.getInstance(context).getAuthoriseCode(timeout,
                        new CuccPreFetchCallback(this, appId, appKey, operatorType, processType, requestUptime, startUptime, startTime));
                break;
            default:
                // Every operator other than CTCC and CUCC, CMCC included, goes through the
                // AuthnHelper passed to init.
                authnHelper.getPhoneInfo(appId, appKey, new CmccPhoneInfoListener(appId, appKey, processType, requestUptime, startUptime, startTime));
                break;
        }
    }

    /**
     * True only when every field of the carrier's earlier answer is stored and not empty: three
     * fields for CTCC, or the masked number and access code otherwise. CMCC never reaches this
     * check.
     */
    private boolean isCached(String operatorType) {
        if ("CTCC".equals(operatorType)) {
            return CommonUtils.isNotEmpty((String) SpUtils.get(context, "ctcc_number", "")) && CommonUtils.isNotEmpty((String) SpUtils.get(context, "ctcc_accessCode", ""))
                    && CommonUtils.isNotEmpty((String) SpUtils.get(context, "ctcc_gwAuth", ""));
        }
        return CommonUtils.isNotEmpty((String) SpUtils.get(context, "cucc_fakeMobile", "")) && CommonUtils.isNotEmpty((String) SpUtils.get(context, "cucc_accessCode", ""));
    }

    /**
     * A carrier's number was fetched. appId and appKey: the carrier's; operator: the carrier;
     * method: how it was had ("cache" from the cache); logFlag: the report is logged too.
     */
    void reportSuccess(String appId, String appKey, int code, String operator, String result, String innerCode, String operatorType,
                       int processType, long duration, long startUptime, long startTime, boolean logFlag, String method) {
        // Forwards to the callback unchanged, except that appId and appKey move to the end of its
        // arguments.
        if (callback != null) {
            callback.onSuccess(code, operator, result, innerCode, operatorType, processType, duration, startUptime, startTime, logFlag, method, appId, appKey);
        }
    }

    /** innerDesc "cache": a failure repeated from the cache. */
    public void reportFailure(int code, String operator, String result, int processType, String innerCode, String innerDesc,
                              long duration, long startUptime, long startTime, boolean logFlag) {
        if (callback != null) {
            callback.onFailure(code, operator, result, processType, innerCode, innerDesc, duration, startUptime, startTime, logFlag);
        }
    }

    public void notifyPhoneInfoResult(int code, String operator, String result, int processType, String innerCode, String innerDesc,
                                      long duration, long startUptime, long startTime, boolean logFlag) {
        // Despite the name, this always reports a failure, with the arguments passed on unchanged.
        reportFailure(code, operator, result, processType, innerCode, innerDesc, duration, startUptime, startTime, logFlag);
    }

    /** CMCC's pre-fetch answer. */
    private class CmccPhoneInfoListener implements TokenListener {
        final String appId;
        final String appKey;
        final int processType;
        /**
         * Taken just before getPhoneInfo; startUptime and startTime belong to the whole flow and
         * are only passed on.
         */
        final long requestUptime;
        final long startUptime;
        final long startTime;

        CmccPhoneInfoListener(String appId, String appKey, int processType, long requestUptime, long startUptime, long startTime) {
            this.appId = appId;
            this.appKey = appKey;
            this.processType = processType;
            this.requestUptime = requestUptime;
            this.startUptime = startUptime;
            this.startTime = startTime;
        }

        @Override
        public void onGetTokenComplete(int requestCode, JSONObject result) {
            long duration = SystemClock.uptimeMillis() - requestUptime;
            // A null result gives -1 and a result without resultCode gives 0 through optInt, so
            // both end as failures.
            int resultCode = result == null ? -1 : result.optInt("resultCode");
            // Only 103000 counts as success; it is reported as 1022 with the measured duration and
            // the success text as method, instead of "cache".
            if (resultCode == 103000) {
                reportSuccess(appId, appKey, 1022, "CMCC", CommonUtils.buildResult(1022, "预取号成功", "预取号成功"), "", "CMCC", processType, duration, startUptime, startTime, false, "预取号成功");
            } else {
                // Any other answer is reported as 1023, with the carrier's code as innerCode: a
                // result of {"resultCode":200} gives innerCode "200" and puts the whole result
                // into the text.
                reportFailure(1023, "CMCC", CommonUtils.buildResult(resultCode, AuthRequestUtils.getResultDesc(result), "getPhoneInfo()" + result), processType,
                        resultCode + "", AuthRequestUtils.getResultDesc(result), duration, startUptime, startTime, false);
            }
        }
    }

    /**
     * Implemented by whoever calls setCallback; onStart comes once per dispatch, before that
     * dispatch's outcome.
     */
    public interface Callback {
        void onStart();

        void onSuccess(int code, String operator, String result, String innerCode, String operatorType, int processType, long duration,
                       long startUptime, long startTime, boolean logFlag, String method, String appId, String appKey);

        void onFailure(int code, String operator, String result, int processType, String innerCode, String innerDesc, long duration,
                       long startUptime, long startTime, boolean logFlag);
    }
}
