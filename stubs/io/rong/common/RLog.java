// Stand-in for the RongCloud IM common library's logger: writes to the Android log.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
