package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the carriers' answers, and opens the SDK's login page for the CUCC and CTCC flows.
 */
public class AuthRequestUtils {

    /** The CMCC answer's description. */
    public static String getResultDesc(JSONObject result) {
        return result == null ? "" : result.optString("desc");
    }

    /**
     * The CMCC answer's result code. A null answer and an answer without the key both give "".
     */
    public static String parseCode(JSONObject result) {
        return result == null ? "" : result.optString("resultCode");
    }

    /** The message of a carrier answer: "desc" (CMCC) or "msg" (CTCC). */
    public static String parseMessage(JSONObject result) {
        if (result == null) {
            return "";
        }
        return result.has("desc") ? result.optString("desc") : result.optString("msg");
    }

    /**
     * A null or empty text gives "". Text that is not JSON is returned unchanged as its own
     * message.
     */
    public static String parseMessage(String result) {
        if (CommonUtils.isEmpty(result)) {
            return "";
        }
        try {
            return parseMessage(new JSONObject(result));
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Opens the login page with the pre-fetched number and access code and reports it as open
     * (1000) to the open listener; the page's own results go to the login-click listener.
     */
    public static void requestAuth(Context context, String operator, String accessCode, String phoneNumber, String gwAuth,
                                   String appId, String appKey, boolean isFinish, long requestStart, long startUptime, long startTime) {
        Intent intent = new Intent(context, ShanYanOneKeyActivity.class);
        intent.putExtra("operator", operator);
        intent.putExtra("accessCode", accessCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("gwAuth", gwAuth);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("beginTime", requestStart);
        intent.putExtra("uiStartTime", startUptime);
        intent.putExtra("processStartTime", startTime);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Cleared right after the start is requested. The page's onCreate runs later on the main
        // thread and sets the flag true again.
        GlobalState.loginAuthMode = false;
        // Code 1000 is reported as soon as the start is requested, before the page has actually
        // appeared.
        LoginAuthManager.getInstance().notifyStatus(1000, operator, CommonUtils.buildResult(1000, "授权页拉起成功", "授权页拉起成功"), accessCode, requestStart, startUptime, startTime);
    }
}
