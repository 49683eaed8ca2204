/*
 * Starts the square splash activity with an app id, optionally with a user token, and reads both
 * extras back. Both builders are private, so launches go through the two open methods. Without a
 * token, the "usertoken" extra is never written and getUserToken returns null.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.square.SquareSplashActivity;

public class SquareSplashIntents {

    public static void openSquareSplash(Context context, String appId) {
        context.startActivity(createSquareSplashIntent(context, appId));
    }

    /**
     * The token is put as given, so the receiver reads whatever string, possibly null, the caller
     * passed.
     */
    public static void openSquareSplashWithToken(Context context, String appId, String userToken) {
        context.startActivity(createSquareSplashIntentWithToken(context, appId, userToken));
    }

    private static Intent createSquareSplashIntentWithToken(Context context, String appId, String userToken) {
        Intent intent = new Intent(context, SquareSplashActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("usertoken", userToken);
        return intent;
    }

    private static Intent createSquareSplashIntent(Context context, String appId) {
        Intent intent = new Intent(context, SquareSplashActivity.class);
        intent.putExtra("appid", appId);
        return intent;
    }

    public static String getAppId(Intent intent) {
        return intent.getStringExtra("appid");
    }

    public static String getUserToken(Intent intent) {
        return intent.getStringExtra("usertoken");
    }
}
