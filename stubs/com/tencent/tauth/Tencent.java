// Stand-in for the Tencent QQ Connect SDK: no QQ app; it reads the result intent handed back to the activity (extras "error_code", "error_msg", "error_detail", "response") and tells the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public class Tencent {
    private static final int FIRST_REQUEST_CODE = 10100;
    private static final int LAST_REQUEST_CODE = 10107;

    /** Handles the plain OK and cancelled results of the QQ request codes; other results are left to handleResultData. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < FIRST_REQUEST_CODE || requestCode > LAST_REQUEST_CODE) {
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
