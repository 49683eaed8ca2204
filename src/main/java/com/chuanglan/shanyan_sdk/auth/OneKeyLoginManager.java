/*
 * Turns an operator login result into an encrypted token and hands it to LoginAuthManager as a
 * success status. init must run first, because the context supplies the stored appId, accountFlag,
 * DID and uuid and the secret key feeds the encryption. reportLoginStatus picks an operator flag,
 * buildAndReportToken builds and encrypts the payload, and either notifyStatus with 1000 or
 * notifyResult with 1014 is called. Either way, the one-key activity is finished first when
 * requested.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.CryptoUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sdk.base.api.ToolUtils;

import org.json.JSONObject;

@NBSInstrumented
public class OneKeyLoginManager {
    private Context context;
    private String secretKey;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile OneKeyLoginManager instance = null;

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            // The lock is taken on LoginAuthManager.class, so creation here is serialized with
            // anything else locking that class.
            synchronized (LoginAuthManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法
     *
     * @param context   上下文对象
     * @param secretKey 密钥
     */
    public void init(Context context, String secretKey) {
        // Both fields stay null until this runs, and buildAndReportToken reads them on every
        // report.
        this.context = context;
        this.secretKey = secretKey;
    }

    /**
     * CUCC gets flag "2" and has the ToolUtils cache cleared first; every other operator gets flag
     * "3".
     */
    public void reportLoginStatus(String operator, String loginResult, String additionalInfo, boolean shouldFinishActivity, long startTime, long eventTime) {
        LogUtils.logInfo("ProcessShanYanLogger", "_getOneKeyLoginStatus_isFinish=" + shouldFinishActivity);
        if ("CUCC".equals(operator)) {
            ToolUtils.clearCache(context);
            buildAndReportToken("2", operator, loginResult, additionalInfo, shouldFinishActivity, startTime, eventTime);
        } else {
            buildAndReportToken("3", operator, loginResult, additionalInfo, shouldFinishActivity, startTime, eventTime);
        }
    }

    private void buildAndReportToken(String operatorFlag, String operator, String loginResult, String additionalInfo, boolean shouldFinishActivity, long startTime, long eventTime) {
        // Uptime in milliseconds, passed to both notify calls as the report's id.
        long randomID = SystemClock.uptimeMillis();
        try {
            String appId = (String) SpUtils.get(context, "appId", "");
            String account = (String) SpUtils.get(context, "accountFlag", "");
            JSONObject jsonObject = new JSONObject();
            // Short payload keys: app id, login result, additional info, device id, uuid, a fixed
            // version string and type "0".
            jsonObject.put("ap", appId);
            jsonObject.put("tk", loginResult);
            jsonObject.put("au", additionalInfo);
            jsonObject.put("dd", SpUtils.get(context, "DID", ""));
            jsonObject.put("ud", SpUtils.get(context, "uuid", ""));
            jsonObject.put("vs", "2.3.1.2");
            jsonObject.put("tp", "0");

            // 前 16 位与其余部分分别作为加密参数
            String key = CryptoUtils.deriveKey(secretKey);
            // The UTF-8 payload is encrypted with the derived key split at 16 characters, then
            // Base64 encoded with flags 11 (URL_SAFE, NO_WRAP and NO_PADDING combined). A derived
            // key shorter than 16 characters makes substring throw, which lands in the 1014 path.
            String cipherText = Base64.encodeToString(CryptoUtils.encrypt((!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).getBytes("utf-8"), key.substring(0, 16), key.substring(16)), 11);

            JSONObject tokenObject = new JSONObject();
            // With accountFlag "1" the appId is embedded, so flag "2" and appId "abc" give
            // "A2abc-" plus the ciphertext; otherwise the token is "A2-" plus the ciphertext.
            tokenObject.put("token", CommonUtils.isNotEmpty(account) && "1".equals(account)
                    ? "A" + operatorFlag + appId + "-" + cipherText
                    : "A" + operatorFlag + "-" + cipherText);

            // The activity is closed before the status is sent, so the callback runs with the
            // login screen already finishing.
            if (shouldFinishActivity) finishOneKeyActivity();

            String tokenJsonString = !(tokenObject instanceof JSONObject) ? tokenObject.toString() : NBSJSONObjectInstrumentation.toString(tokenObject);

            // Resets the stored timeend to 0 before reporting success.
            SpUtils.put(context, "timeend", 0L);
            LoginAuthManager.getInstance().notifyStatus(1000, operator, tokenJsonString, loginResult, randomID, startTime, eventTime);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure path also closes the activity before reporting, and it reports with
            // result code 1014 and type 3.
            if (shouldFinishActivity) finishOneKeyActivity();
            LogUtils.logError("ExceptionShanYanTask", "getMobileNum--Exception_e=" + e.toString());
            LoginAuthManager.getInstance().notifyResult(1014, operator, CommonUtils.buildResult(1014, e.getClass().getSimpleName(), "getMobileNum--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), randomID, startTime, eventTime);
        }
    }

    private void finishOneKeyActivity() {
        // The weak reference may be null or already cleared once the activity is gone, so both are
        // checked before finish.
        if (ShanYanOneKeyActivity.activityRef != null && ShanYanOneKeyActivity.activityRef.get() != null) {
            ShanYanOneKeyActivity.activityRef.get().finish();
        }
    }
}
