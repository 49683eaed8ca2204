/*
 * Asks the SDK's server for this app's settings and stores them, telling one shared Callback when
 * the request starts, succeeds or fails. requestPhoneInfo builds a JSON body (app id, package
 * name, package signature, SDK version, stored device id) and posts it to the server's /init path.
 * HttpRequest.post blocks, so the answer is read, stored and reported on the calling thread before
 * requestPhoneInfo returns. init and setCallback must run before schedule, because context, appId
 * and callback are read without checks. Each duration counts from the caller's startUptime, and
 * startTime is passed through unchanged.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.net.HttpRequest;
import com.chuanglan.shanyan_sdk.net.RequestCallback;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initialisation: asks the SDK's server for this app's settings (the carriers' app ids and keys,
 * the channel switches, timeouts and cache lifetimes, the reporting settings), stores them, and
 * tells its callback; the request that needed init (1 init, 2 pre-login, 3 login, 11 number check)
 * goes on from there.
 */
public class TaskScheduler {
    /**
     * Volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance.
     */
    private static volatile TaskScheduler instance;

    /**
     * Stored as text on every success; a key absent from the answer is written as "" because of
     * optString.
     */
    private static final String[] TEXT_SETTINGS = {"cmccAppid", "cmccAppkey", "ctccAppid", "ctccAppkey", "cuccAppid", "cuccAppkey", "accountFlag", "uuid"};
    /**
     * Stored as int only when present, so an absent key keeps the value saved earlier; a
     * non-numeric value throws JSONException and ends in failure 1014.
     */
    private static final String[] NUMBER_SETTINGS = {"getPhoneInfoTimeOut", "accOff", "cmccSwitch", "cuccSwitch", "ctccSwitch"};
    /**
     * Same rule as the int settings, but stored as long.
     */
    private static final String[] LONG_SETTINGS = {"preFailFlag", "ctccPreFlag", "cuccPreFlag", "reportFlag", "reportCount"};

    /**
     * The context, appId and callback fields are set by init and setCallback and read by every
     * request, so a later call replaces them for all requests that follow.
     */
    private Context context;
    private String appId;
    private Callback callback;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void schedule(int processType, long startUptime, long startTime) {
        requestPhoneInfo(processType, startUptime, startTime);
    }

    /** Runs the init request for the given request type on the calling thread. */
    public void requestPhoneInfo(final int processType, final long startUptime, final long startTime) {
        // onStart fires before the body is built, so a listener sees the start even when building
        // the body throws.
        callback.onStart(processType);
        String body;
        try {
            body = new JSONObject().put("appId", appId).put("packageName", AppInfoUtils.getAppPackageName(context))
                    .put("packageSign", AppInfoUtils.getAppSignature(context)).put("sdkVersion", "2.3.1.2")
                    .put("deviceId", SpUtils.get(context, "DID", "")).toString();
        } catch (JSONException e) {
            // The keys are all literals, so this is not expected; it is rethrown unchecked so that
            // callers need not declare JSONException.
            throw new IllegalStateException(e);
        }
        // Returns only after one of the callback methods below has run on this thread.
        HttpRequest.post(HttpRequest.url(context, "/init"), body, new RequestCallback() {
            @Override
            public void onSuccess(String answer) {
                // Counted from the caller's startUptime, so it includes the time before schedule
                // was called: for example, startUptime 1000 and an answer at 1850 give 850 ms.
                long duration = SystemClock.uptimeMillis() - startUptime;
                try {
                    JSONObject json = new JSONObject(answer);
                    // A missing retCode counts as -1 and fails; only 0 goes on. The failure
                    // carries the server's retCode as text and its retMsg.
                    if (json.optInt("retCode", -1) != 0) {
                        String message = json.optString("retMsg");
                        callback.onFailure(1005, processType, CommonUtils.buildResult(1005, message, answer), json.optString("retCode"), message, duration, startTime);
                        return;
                    }
                    // Throws when data is missing or is not an object, which leads to 1014. A
                    // throw part way through store leaves the keys written before it.
                    store(json.getJSONObject("data"));
                } catch (JSONException e) {
                    // Malformed JSON, or a data value of the wrong type, is reported as 1014 with
                    // the exception's simple class name.
                    callback.onFailure(1014, processType, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "init--Exception_e=" + e), "1014", e.getClass().getSimpleName(), duration, startTime);
                    return;
                }
                // Reached only after every setting has been stored.
                callback.onSuccess(1022, processType, CommonUtils.buildResult(1022, "初始化成功", "初始化成功"), "初始化成功", true, duration, startTime);
            }

            @Override
            public void onFailure(String code, String message) {
                // A transport failure always has inner code 1014; code and message are the HTTP
                // status or "1014" together with the text from HttpRequest.
                callback.onFailure(1014, processType, CommonUtils.buildResult(1014, "初始化失败", message), code, message, SystemClock.uptimeMillis() - startUptime, startTime);
            }
        });
    }

    /**
     * Saves the app id sent with the request beside the settings it returned.
     */
    private void store(JSONObject data) throws JSONException {
        SpUtils.put(context, "appId", appId);
        for (String key : TEXT_SETTINGS) {
            SpUtils.put(context, key, data.optString(key));
        }
        for (String key : NUMBER_SETTINGS) {
            if (data.has(key)) {
                SpUtils.put(context, key, data.getInt(key));
            }
        }
        for (String key : LONG_SETTINGS) {
            if (data.has(key)) {
                SpUtils.put(context, key, data.getLong(key));
            }
        }
    }

    /**
     * taskType in onStart is the processType given to requestPhoneInfo.
     */
    public interface Callback {
        void onStart(int taskType);

        void onSuccess(int code, int processType, String result, String appkey, boolean reportFlag, long durationTime, long startTimeMillis);

        void onFailure(int resultCode, int processName, String result, String appkey, String method, long durationTime, long startTimeMillis);
    }
}
