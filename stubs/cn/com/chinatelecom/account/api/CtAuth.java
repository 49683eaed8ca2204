/*
 * Stand-in for China Telecom's (CTCC) one-key login SDK CtAuth (a carrier sign-in service that
 * can't be had). A pre-login answers on the main thread from this stand-in's setting (setAccount):
 * result 0 with the access code, gateway authorisation and masked number, or, while the setting is
 * empty, result -1.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static String accessCode;
    private static String gwAuth;
    private static String number;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TraceLogger traceLogger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    /** What the carrier answers; a null access code empties the setting. */
    public static void setAccount(String carrierAccessCode, String carrierGwAuth, String maskedNumber) {
        accessCode = carrierAccessCode;
        gwAuth = carrierGwAuth;
        number = maskedNumber;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        // appId and appSecret are ignored here, while the real SDK identifies the app with them.
        traceLogger = logger;
    }

    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (accessCode != null) {
                result.put("result", 0);
                result.put("msg", "success");
                result.put("data", new JSONObject().put("accessCode", accessCode)
                        .put("gwAuth", gwAuth).put("number", number));
            } else {
                result.put("result", -1);
                result.put("msg", "no carrier account");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (traceLogger != null) {
            traceLogger.info("CtAuth", "requestPreLogin " + result);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }
}
