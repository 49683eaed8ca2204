/*
 * Stand-in for China Unicom's (CUCC) one-key login SDK ToolUtils (a carrier sign-in service that is
 * not served by a registry).
 */
package com.sdk.base.api;

import android.content.Context;

public final class ToolUtils {

    private ToolUtils() {
    }

    /** Drops the SDK's cached authorisation; this stand-in caches none. */
    public static void clearCache(Context context) {
    }
}
