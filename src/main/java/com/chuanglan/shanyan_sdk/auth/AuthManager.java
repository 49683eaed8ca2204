/*
 * Runs one carrier number-authentication attempt. runAuthTask hands an AuthStartTask to an
 * executor, and that task later calls buildOperatorInfo and startAuth. startAuth picks the CTCC,
 * CUCC or default CMCC path from the operator string and a stored per-channel switch, then starts
 * that SDK's request with a listener that holds this manager. On success the listener calls
 * verifyPhoneNumber, which encrypts a small JSON payload into a token string; on error it calls
 * reportResult. Every outcome leaves through the registered AuthCallback. The flows read context,
 * authnHelper and secretKey, which only init sets, and all paths share startTime for their
 * durations.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.CryptoUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

@NBSInstrumented
public class AuthManager {

    /**
     * volatile is needed by the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees it fully constructed.
     */
    private static volatile AuthManager instance = null;
    /**
     * Reset by each start*Auth method and subtracted by the listeners and verifyPhoneNumber to get
     * the duration of the carrier request; until the first flow it holds the object's creation
     * time.
     */
    long startTime = SystemClock.uptimeMillis();
    private AuthnHelper authnHelper;
    private String secretKey;
    /**
     * When null, notifyAuthStart, reportResult and reportFailure do nothing, so every outcome of a
     * flow is dropped.
     */
    private AuthCallback callback;
    Context context;

    /**
     * 获取AuthManager的单例实例。
     * @return AuthManager的单例实例。
     */
    public static AuthManager getInstance() {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用提供的参数初始化AuthManager。
     * @param context 应用程序上下文。
     * @param authnHelper AuthnHelper的实例，用于身份验证。
     * @param secretKey 用于身份验证的密钥。
     */
    public void init(Context context, AuthnHelper authnHelper, String secretKey) {
        this.context = context;
        this.authnHelper = authnHelper;
        this.secretKey = secretKey;
    }

    /**
     * 设置状态监听
     * @param callback 监听回调
     */
    public void setAuthCallback(AuthCallback callback) {
        this.callback = callback;
    }
    /**
     * 构建表示运营商信息的TokenInfo对象。
     * @return 包含运营商信息的TokenInfo对象。
     */
    final TokenInfo buildOperatorInfo() {
        // TokenInfo is reused as a triple: token holds the operator type, uid the stored app id
        // and operator the stored app key. AuthStartTask passes them in that order into
        // startAuth(tokenInfo, appId, appKey).
        TokenInfo tokenInfo = new TokenInfo();
        String operator = DeviceUtils.getOperator(context);
        switch (operator) {
            case "CUCC":
                tokenInfo.setToken("CUCC");
                tokenInfo.setUid((String) SpUtils.get(context, "cuccAppid", ""));
                tokenInfo.setOperator((String) SpUtils.get(context, "cuccAppkey", ""));
                break;
            case "CTCC":
                tokenInfo.setToken("CTCC");
                tokenInfo.setUid((String) SpUtils.get(context, "ctccAppid", ""));
                tokenInfo.setOperator((String) SpUtils.get(context, "ctccAppkey", ""));
                break;
            case "CMCC":
                tokenInfo.setToken("CMCC");
                tokenInfo.setUid((String) SpUtils.get(context, "cmccAppid", ""));
                tokenInfo.setOperator((String) SpUtils.get(context, "cmccAppkey", ""));
                break;
            // An unrecognised operator still gets the cmcc credentials, and its "Unknown_Operator"
            // type falls into the default branch of startAuth, which runs the CMCC flow.
            default:
                tokenInfo.setToken("Unknown_Operator");
                tokenInfo.setUid((String) SpUtils.get(context, "cmccAppid", ""));
                tokenInfo.setOperator((String) SpUtils.get(context, "cmccAppkey", ""));
                break;
        }
        return tokenInfo;
    }

    /**
     * 启动CTCC预取号流程。
     */
    void startCtccPreLogin(final String tokenInfo, String appId, String appKey) {
        startTime = SystemClock.uptimeMillis();
        // The stored timeout is in seconds with a default of 4; the null check also covers a
        // stored null value.
        Integer getPhoneInfoTimeOut = (Integer) SpUtils.get(context, "getPhoneInfoTimeOut", 4);
        if (getPhoneInfoTimeOut == null) {
            getPhoneInfoTimeOut = 4;
        }
        // All three arguments are milliseconds: with the default 4 seconds this builds
        // CtSetting(2000, 2000, 4000), so the first two get half of the total each.
        CtSetting setting = new CtSetting(getPhoneInfoTimeOut * 1000 / 2, getPhoneInfoTimeOut * 1000 / 2, getPhoneInfoTimeOut * 1000);
        CtAuth.getInstance().requestPreLogin(setting, new CtccAuthListener(AuthManager.this, tokenInfo));
    }
    /**
     * Starts the CUCC flow. Note that SDKManager.init takes appKey before appId, and the timeout
     * is passed in seconds, unlike the millisecond values built for CTCC.
     */
    void startCuccAuth(final String tokenInfo, String appId, String appKey) {
        startTime = SystemClock.uptimeMillis();
        SDKManager.init(context, appKey, appId);
        Integer getPhoneInfoTimeOut = (Integer) SpUtils.get(context, "getPhoneInfoTimeOut", 4);
        if (getPhoneInfoTimeOut == null) {
            getPhoneInfoTimeOut = 4;
        }
        OauthManager.getInstance(context).getAuthoriseCode(getPhoneInfoTimeOut, new CuccAuthCallback(AuthManager.this, tokenInfo));
    }

    /**
     * 启动CMCC认证流程。
     * @param tokenInfo 运营商类型。
     * @param appId 应用程序ID。
     * @param appKey 应用程序密钥。
     */
    void startCmccAuth(final String tokenInfo, String appId, String appKey) {
        // Needs the authnHelper from init; a null helper throws here, and startAuth's catch
        // reports it as 1014.
        startTime = SystemClock.uptimeMillis();
        authnHelper.mobileAuth(appId, appKey, new CmccTokenListener2(AuthManager.this, tokenInfo));
    }

    /**
     * 初始化并触发授权过程的方法。
     * @param tokenInfo 运营商类型。
     * @param appId 应用程序ID。
     * @param appKey 应用程序密钥。
     */
    public void startAuth(String tokenInfo, String appId, String appKey) {
        // onStart fires before the channel check, so a disabled channel still produces onStart
        // followed by onResult 1001.
        AuthManager.this.notifyAuthStart();
        try {
            LogUtils.i("ProcessShanYanLogger", "start--operatorType=" + tokenInfo);
            // Java matches the CTCC and CUCC labels wherever default is placed, so default catches
            // every other string, including "CMCC" and "Unknown_Operator". A null tokenInfo throws
            // here and ends as 1014.
            switch (tokenInfo) {
                case "CTCC":
                    // A missing switch defaults to 1 (enabled). A stored value that is not an
                    // Integer makes the cast throw, which is reported as 1014. The duration counts
                    // from GlobalState.authStartUptime, which AuthStartTask stamps.
                    if (1 == (int) SpUtils.get(context, "ctccSwitch", 1)) {
                        startCtccPreLogin(tokenInfo, appId, appKey);
                    } else {
                        reportResult(1001, tokenInfo, CommonUtils.buildErrorInfo(1001, "电信运营商通道未开启", "电信运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - GlobalState.authStartUptime);
                    }
                    break;
                default:
                    if (1 == (int) SpUtils.get(context, "cmccSwitch", 1)) {
                        startCmccAuth(tokenInfo, appId, appKey);
                    } else {
                        reportResult(1001, tokenInfo, CommonUtils.buildErrorInfo(1001, "移动运营商通道未开启", "移动运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - GlobalState.authStartUptime);
                    }
                    break;
                case "CUCC":
                    if (1 == (int) SpUtils.get(context, "cuccSwitch", 1)) {
                        startCuccAuth(tokenInfo, appId, appKey);
                    } else {
                        reportResult(1001, tokenInfo, CommonUtils.buildErrorInfo(1001, "联通运营商通道未开启", "联通运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - GlobalState.authStartUptime);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            reportResult(1014, tokenInfo, CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "startAuth--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - GlobalState.authStartUptime);
        }
    }

    /**
     * 启动授权任务，根据条件执行授权流程。
     * @param executor 用于执行授权任务的ExecutorService实例。
     */
    public void runAuthTask(ExecutorService executor) {
        AuthStartTask authStartTask = new AuthStartTask(AuthManager.this);
        // With no executor the task never runs, and 1014 is reported at once on the caller's
        // thread.
        if (executor != null) {
            executor.execute(authStartTask);
        } else {
            reportResult(1014, DeviceUtils.getOperatorType(context), CommonUtils.buildErrorInfo(1014, "未初始化", "未初始化"), 11, "1014", "AuthStart()未初始化", SystemClock.uptimeMillis() - GlobalState.authStartUptime);
        }
    }

    /**
     * 生成加密令牌并上报结果。
     */
    final void verifyPhoneNumber(final String tokenInfo, String cmccAppid, String cmccAppkey, String openTokenType) {
        // Despite the parameter names, cmccAppid receives the carrier token or access code from
        // the listener, cmccAppkey the extra CTCC value (empty for the others), and openTokenType
        // is "1", "2" or "3" from the CMCC, CUCC or CTCC listener.
        try {
            String appId = (String) SpUtils.get(context, "appId", "");
            String accountFlag = (String) SpUtils.get(context, "accountFlag", "");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("ap", appId);
            jsonObject2.put("tk", cmccAppid);
            // Only the CTCC listener passes "3", so only its gwAuth value is added under "au".
            if(null!= openTokenType && "3".equals(openTokenType)){
                jsonObject2.put("au", cmccAppkey);
            }

            jsonObject2.put("dd", SpUtils.get(context,"DID", ""));
            jsonObject2.put("ud", SpUtils.get(context,"uuid", ""));
            jsonObject2.put("vs", "2.3.1.2");
            jsonObject2.put("tp", "1");

            // The derived string is split into a 16-character key and an IV made of the rest. A
            // derived string shorter than 16 characters makes substring throw, which the catch
            // reports as 1014.
            String key1 = CryptoUtils.deriveKey(secretKey);
            String key = key1.substring(0, 16);
            String iv = key1.substring(16);

            byte[] encryptedMessage = CryptoUtils.encrypt(jsonObject2.toString().getBytes("utf-8"), key, iv);
            // URL-safe, unpadded and unwrapped Base64 keeps the ciphertext to one line of URL-safe
            // characters, so it can be appended after the "-" below.
            String encryptedPhoneScrip=  Base64.encodeToString(encryptedMessage, Base64.NO_WRAP  | Base64.NO_PADDING | Base64.URL_SAFE);

            JSONObject jsonObject = new JSONObject();
            String eee="";
            // For example, with openTokenType "1" and appId "abc", accountFlag "1" gives
            // "A1abc-<cipher>" and any other accountFlag gives "A1-<cipher>".
            if(CommonUtils.isNotEmpty(accountFlag) && "1".equals(accountFlag)){
                eee = "A" + openTokenType + appId + "-" + encryptedPhoneScrip;
            }else{
                eee = "A" + openTokenType + "-" + encryptedPhoneScrip;
            }
            jsonObject.put("token", eee);
            // The success path reports status 2000 through reportFailure, so onFailure receives
            // the token JSON plus the raw carrier token, with the duration since the carrier
            // request started.
            AuthManager.this.reportFailure(2000, tokenInfo, jsonObject.toString(), cmccAppid, SystemClock.uptimeMillis() - startTime);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "phoneNumVerify--Exception_e=" + e.toString());
            AuthManager.this.reportResult(1014, tokenInfo, CommonUtils.buildErrorInfo(1014, e.getClass().getSimpleName(), "phoneNumVerify--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startTime);
        }
    }

    public void reportResult(int status, String operator, String errorInfo, int requestType, String originCode, String originMsg, long duration) {
        if (this.callback != null) {
            this.callback.onResult(status, operator, errorInfo, requestType, originCode, originMsg, duration);
        }
    }

    public void notifyAuthStart() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    public void reportFailure(int status, String operator, String errorInfo, String originErrorInfo, long duration) {
        if (this.callback != null) {
            this.callback.onFailure(status, operator, errorInfo, originErrorInfo, duration);
        }
    }

/**
 * onStart fires once per startAuth; onFailure is the path used by verifyPhoneNumber with status
 * 2000 and the token JSON; onResult carries the error statuses such as 1001, 1014, 1032 and 2003.
 */
public interface AuthCallback {

    /**
     * 监听开始认证回调
     */
    public void onStart();

    /**
     * 认证成功回调
     */
    public void onFailure(int status, String operator, String token, String originErrorInfo, long duration);

    /**
     * 认证错误回调
     */
    public void onResult(int status, String operator, String errorInfo, int requestType, String originCode, String originMsg, long duration);

}
}
