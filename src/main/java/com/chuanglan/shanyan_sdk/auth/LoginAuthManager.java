/*
 * Runs the one-click login flow through a process-wide singleton that holds the context, auth
 * helper and app key given to init, and reports every outcome to one registered callback.
 * openLoginAuth checks network availability and the shared GlobalState.canStartLogin flag, then
 * asks ShanYanAuthManager to fetch phone info. submitLoginTask claims that flag atomically and
 * runs a LoginAuthTask on the given executor. The task calls loginCucc, loginCtcc or loginCmcc,
 * which either reuse access codes cached through SpUtils or fall back to a new phone-info fetch.
 * init must run before openLoginAuth, or the flow reports an uninitialized result.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.task.ShanYanAuthManager;
import com.chuanglan.shanyan_sdk.utils.AuthRequestUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.CryptoUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.NetworkUtils2;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

@NBSInstrumented
public class LoginAuthManager {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile LoginAuthManager instance;

    private Context context;
    private LoginAuthCallback callback;
    private boolean started = false;
    private String appKey;
    AuthnHelper authnHelper;
    public static boolean enabled = false;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static LoginAuthManager getInstance() {
        if (instance == null) {
            synchronized (LoginAuthManager.class) {
                if (instance == null) instance = new LoginAuthManager();
            }
        }
        return instance;
    }

    /**
     * Must be called before the login methods: until then context is null, which makes
     * openLoginAuth report code 1014, and loginWithAuthHelper calls authnHelper with no null
     * check.
     */
    public void init(Context c, AuthnHelper authnHelper, String appKey) {
        this.context = c;
        this.authnHelper = authnHelper;
        this.appKey = appKey;
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one; while it is null, every
     * notify method does nothing.
     */
    public void setCallback(LoginAuthCallback cb) {
        this.callback = cb;
    }

    /* ====== 主流程 ====== */
    public void openLoginAuth() {
        if (context != null) {
            // Start of the phone-info step on the uptime clock and the wall clock, passed along to
            // fetchPhoneInfo or to the failure result.
            long getPhoneInfoStart = SystemClock.uptimeMillis();
            long getPhoneInfoEnd = System.currentTimeMillis();
            try {
                // canStartLogin is only read here and is cleared later by submitLoginTask; no
                // network or a false flag ends in result 1031, reported as too-frequent requests
                // to open the auth page.
                if (NetworkUtils2.isAvailable(context) && GlobalState.canStartLogin.get()) {

                    // Records on both clocks, in shared state, when the auth page was requested.
                    GlobalState.openLoginUptime = SystemClock.uptimeMillis();
                    GlobalState.openLoginTime = System.currentTimeMillis();

                    GlobalState.authPageRequested.set(true);

                    // Type 3 with a null operator, whereas the CUCC and CTCC fallbacks pass their
                    // operator name.
                    ShanYanAuthManager.getInstance().fetchPhoneInfo(3, null, getPhoneInfoStart, getPhoneInfoEnd);

                    // Cleared only when fetchPhoneInfo returns normally; if it throws, the catch
                    // reports 1014 and the flag is left as it was.
                    GlobalState.openLoginPending = false;
                } else {
                    notifyResult(1031, DeviceUtils.getOperatorType(context), CommonUtils.buildResult(1022, "拉起授权页请求频繁", "拉起授权页请求频繁"), 3, "1031", "拉起授权页请求频繁", SystemClock.uptimeMillis(), getPhoneInfoStart, getPhoneInfoEnd);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("ExceptionShanYanTask", "openLoginAuthMethod--Exception_e=" + e.toString());
                // Any exception from the checks or the fetch becomes result 1014, carrying the
                // exception's simple class name.
                notifyResult(1014, DeviceUtils.getOperatorType(context), CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "openLoginAuthMethod--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis(), getPhoneInfoStart, getPhoneInfoEnd);
            }
        } else {
            // With no context, the operator is reported as Unknown_Operator, and the result goes
            // straight to ShanYanAuthManager instead of to the callback.
            ShanYanAuthManager.getInstance().reportAuthResult(1014, "Unknown_Operator", 3, "1", "0", CommonUtils.buildResult(1014, "未初始化", "未初始化"), System.currentTimeMillis() + "", 0L, 0L, "1014", "未初始化", true, true);
        }
    }

    /**
     * getAndSet(false) lets one caller through while the flag is true; later calls are dropped
     * without notice until something sets it back, such as the failure path of LoginAuthTask or
     * LoginButtonListener. accessCode and expires fill the task's number and accessCode fields in
     * that order.
     */
    public void submitLoginTask(ExecutorService executorService, boolean sFinish, String accessCode, String expires, String operatorType, long timeingBegin, long timeingEnd) {
        if (GlobalState.canStartLogin.getAndSet(false)) {
            executorService.execute(new LoginAuthTask(this, sFinish, operatorType, timeingBegin, timeingEnd, accessCode, expires));
        }
    }

    /* ====== 三网实现 ====== */
    final void loginCmcc(String opType, String accessCode, String expires, boolean sFinish, long reqStart, long phoneStart, long phoneEnd) {
        // Applies the auth page theme before the CMCC helper opens its login flow.
        ShanYanAuthManager.getInstance().configureAuthTheme();
        loginWithAuthHelper(opType, accessCode, expires, sFinish, reqStart, phoneStart, phoneEnd);
    }

    private void loginWithAuthHelper(String opType, String accessCode, String expires, boolean sFinish, long reqStart, long phoneStart, long phoneEnd) {
        // The CmccTokenListener receives the helper's result together with the operator and timing
        // values needed for reporting.
        authnHelper.loginAuth(accessCode, expires, new CmccTokenListener(this, opType, sFinish, reqStart, phoneStart, phoneEnd));
    }

    /**
     * Uses the masked mobile and access code cached in shared preferences; if either is empty, it
     * fetches phone info again for CUCC instead of requesting auth.
     */
    final void loginCucc(String opType, boolean sFinish, long reqStart, long pStart, long pEnd) {
        started = true;
        String mobile = (String) SpUtils.get(context, "cucc_fakeMobile", "");
        String acc = (String) SpUtils.get(context, "cucc_accessCode", "");

        if (!CommonUtils.isNotEmpty(mobile) || !CommonUtils.isNotEmpty(acc)) {
            ShanYanAuthManager.getInstance().fetchPhoneInfo(3, "CUCC", pStart, pEnd);
        } else {
            ShanYanAuthManager.getInstance().configureAuthTheme();
            AuthRequestUtils.requestAuth(context, "CUCC", acc, mobile, "", "", "", sFinish, reqStart, pStart, pEnd);
        }
    }

    /**
     * All three cached CTCC values (number, access code and gateway auth) must be non-empty to
     * request auth directly; if any is empty, the flow goes back to a CTCC phone-info fetch.
     * Unlike CUCC, the caller's accessCode and expires are forwarded to requestAuth.
     */
    void loginCtcc(String opType, String accessCode, String expires, boolean sFinish, long reqStart, long pStart, long pEnd) {
        String mobile = (String) SpUtils.get(context, "ctcc_number", "");
        String acc = (String) SpUtils.get(context, "ctcc_accessCode", "");
        String gw = (String) SpUtils.get(context, "ctcc_gwAuth", "");
        if (CommonUtils.isNotEmpty(mobile) && CommonUtils.isNotEmpty(acc) && CommonUtils.isNotEmpty(gw)) {

            ShanYanAuthManager.getInstance().configureAuthTheme();
            AuthRequestUtils.requestAuth(context, "CTCC", acc, mobile, gw, accessCode, expires, sFinish, reqStart, pStart, pEnd);
        } else {
            ShanYanAuthManager.getInstance().fetchPhoneInfo(3, "CTCC", pStart, pEnd);
        }
    }

    /**
     * Builds the final token from a JSON entity of app id, the expires value, device id, uuid, a
     * version string and type 0. The entity is encrypted with a key derived from appKey, Base64
     * encoded and then prefixed. Success goes to notifyStatus with code 1000, and any exception
     * gives result 1014. In both cases, the auth activity is closed when sFinish is set and a
     * helper exists.
     */
    final void requestMobileNum(String operatorType, String accessCode, String expires, boolean sFinish, long reqStart, long phoneStart, long phoneEnd) {
        try {
            String appId = (String) SpUtils.get(context, "appId", "");
            String accountFlag = (String) SpUtils.get(context, "accountFlag", "");

            JSONObject entity = new JSONObject();
            entity.put("ap", appId);
            entity.put("tk", expires);
            entity.put("dd", SpUtils.get(context, "DID", ""));
            entity.put("ud", SpUtils.get(context, "uuid", ""));
            entity.put("vs", "2.3.1.2");
            entity.put("tp", "0");

            // The derived key is split into its first 16 characters as cipher key and the rest as
            // IV; a key shorter than 16 characters makes substring throw, and the catch reports
            // 1014.
            String key = CryptoUtils.deriveKey(appKey);
            String pwd = key.substring(0, 16);
            String iv = key.substring(16);
            // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, so the token has no line breaks or
            // trailing '=' signs.
            String token = Base64.encodeToString(
                    CryptoUtils.encrypt(NBSJSONObjectInstrumentation.toString(entity).getBytes("utf-8"), pwd, iv), 11);

            JSONObject result = new JSONObject();
            // Example: accessCode "X", appId "42" and token "T" give "AX42-T" when accountFlag is
            // "1", and "AX-T" otherwise.
            String mobile = CommonUtils.isNotEmpty(accountFlag) && "1".equals(accountFlag)
                    ? "A" + accessCode + appId + "-" + token
                    : "A" + accessCode + "-" + token;
            result.put("token", mobile);

            notifyStatus(1000, operatorType, NBSJSONObjectInstrumentation.toString(result), expires, reqStart, phoneStart, phoneEnd);

            if (sFinish && authnHelper != null) authnHelper.quitAuthActivity();
        } catch (Exception e) {
            LogUtils.error("ExceptionShanYanTask", "getMobileNum--Exception_e=" + e.toString());
            notifyResult(1014, operatorType, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "getMobileNum--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), reqStart, phoneStart, phoneEnd);
            if (sFinish && authnHelper != null) authnHelper.quitAuthActivity();
        }
    }

    /**
     * Called by LoginAuthTask before it dispatches to an operator path.
     */
    final void notifyStart() {
        if (callback != null) callback.onStart();
    }

    /**
     * Sends failures and final results to the callback's onResult; nothing is reported when no
     * callback is set.
     */
    public void notifyResult(int code, String type, String msg, int parm1, String parm2, String parm3, long reqStart, long phoneStart, long phoneEnd) {
        if (callback != null)
            callback.onResult(code, type, msg, parm1, parm2, parm3, reqStart, phoneStart, phoneEnd);
    }

    /**
     * requestMobileNum passes its success result here: code 1000, the token JSON as msg and the
     * expires value as token.
     */
    public void notifyStatus(int code, String type, String msg, String token, long reqStart, long phoneStart, long phoneEnd) {
        if (callback != null)
            callback.onError(code, type, msg, token, reqStart, phoneStart, phoneEnd);
    }

    /**
     * Receives login progress; each method gets the operator type and the request and phone-info
     * timing values.
     */
    public interface LoginAuthCallback {

        void onStart();

        void onResult(int code, String operatorType, String resultJson, int parm1, String parm2, String parm3, long requestTime, long phoneStart, long phoneEnd);

        void onError(int code, String operatorType, String resultJson, String token, long requestTime, long phoneStart, long phoneEnd);
    }
}
