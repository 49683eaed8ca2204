package com.dormevio.zhiyue.android.api.params;

import android.os.Build;

/**
 * The User-Agent of the app's requests: app name, Android release, device model and API domain.
 */
public class UserAgentUtil {

    public static String buildUserAgent(String name, String apiDomain) {
        // Name A, release 13, model M and domain d give "A (Android 13; M) d".
        return name + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") " + apiDomain;
    }
}
