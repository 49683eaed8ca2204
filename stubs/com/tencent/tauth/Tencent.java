// Stand-in for the Tencent QQ Connect SDK: a share goes to the QQ app as an activity for result (its request's values as extras), or, with no QQ app on the device, the listener hears that QQ is not installed; it reads the result intent handed back to the activity (extras "error_code", "error_msg", "error_detail", "response") and tells the listener, or, when the activity hands it none, the listener of the share it started under that request code.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    private static final int FIRST_REQUEST_CODE = 10100;
    private static final int LAST_REQUEST_CODE = 10107;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE";
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final Map<Integer, IUiListener> listeners = new HashMap<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appId", appId);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", null));
            return;
        }
        listeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Handles the plain OK and cancelled results of the QQ request codes; other results are left to handleResultData. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < FIRST_REQUEST_CODE || requestCode > LAST_REQUEST_CODE) {
            return false;
        }
        IUiListener started = listeners.remove(requestCode);
        listener = listener != null ? listener : started;
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            handleResultData(data, listener);
            return true;
        }
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("error_code", 0), data.getStringExtra("error_msg"), data.getStringExtra("error_detail")));
        } else {
            listener.onComplete(data.getStringExtra("response"));
        }
    }
}
