/*
 * Stand-in for China Unicom's (CUCC) one-key login SDK SDKManager (a carrier sign-in service that
 * is not served by a registry): holds the app's key and secret.
 */
package com.sdk.base.module.manager;

import android.content.Context;

public final class SDKManager {
    private static String appKey;
    private static String appSecret;

    private SDKManager() {
    }

    public static void init(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }
}
