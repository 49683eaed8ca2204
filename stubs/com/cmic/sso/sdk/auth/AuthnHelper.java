/*
 * Stand-in for China Mobile's (CMCC) one-key login SDK AuthnHelper (a carrier sign-in service that
 * can't be had; no carrier page is shown). Both requests answer on the main thread from this
 * stand-in's setting (setToken): resultCode 103000 with the token, or, while the setting holds no
 * token, 102103 (no mobile data network).
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public static final int CODE_SUCCESS = 103000;
    public static final int CODE_NO_DATA_NETWORK = 102103;

    private static AuthnHelper instance;
    private static String token;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** The token the carrier hands out; null when the device has no carrier sign-in. */
    public static void setToken(String carrierToken) {
        token = carrierToken;
    }

    /** Sign-in through the carrier's page. */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(listener);
    }

    /** Number verification, without a page. */
    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        answer(listener);
    }

    /** Closes the carrier's page; this stand-in shows none. */
    public void quitAuthActivity() {
    }

    private void answer(final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (token != null) {
                result.put("resultCode", CODE_SUCCESS);
                result.put("token", token);
            } else {
                result.put("resultCode", CODE_NO_DATA_NETWORK);
                result.put("desc", "no mobile data network");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result.optInt("resultCode"), result);
            }
        });
    }
}
