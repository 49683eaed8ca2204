/*
 * Stand-in for China Unicom's (CUCC) one-key login SDK OauthManager (a carrier sign-in service that
 * can't be had). An authorise-code request answers on the main thread from this stand-in's setting
 * (setAccessCode): success with {"accessCode": ...}, or, while the setting is empty, a failure.
 */
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.api.CallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OauthManager {
    private static final OauthManager INSTANCE = new OauthManager();
    private static String accessCode;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OauthManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The access code the carrier hands out; null when the device has no carrier sign-in. */
    public static void setAccessCode(String carrierAccessCode) {
        accessCode = carrierAccessCode;
    }

    /** timeout: seconds. */
    public void getAuthoriseCode(int timeout, final CallBack<Object> callBack) {
        final String seq = UUID.randomUUID().toString();
        final String code = accessCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    callBack.onFailed(1, 1, "no carrier account", seq);
                    return;
                }
                try {
                    callBack.onSuccess(0, "success", 0, new JSONObject().put("accessCode", code).toString(), seq);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
