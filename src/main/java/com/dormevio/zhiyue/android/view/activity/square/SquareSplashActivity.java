package com.dormevio.zhiyue.android.view.activity.square;

import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;

/**
 * The splash of a city app that the square opens (SquareSplashIntents): the app's channels are
 * those of that app id from now on, and a user token given along becomes the session; then it
 * starts as the launcher does.
 */
public class SquareSplashActivity extends SplashActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ZhiyueApplication app = (ZhiyueApplication) getApplication();
        UserPreferences preferences = app.getUserPreferences();
        // Written before super.setupContent, so the start below already sees this app id and
        // session.
        preferences.setSubAppId(SquareSplashIntents.getAppId(intent));
        String userToken = SquareSplashIntents.getUserToken(intent);
        // Without a token, the stored session stays as it was.
        if (StringUtils.isNotBlank(userToken)) {
            preferences.setUserToken(userToken);
            // The new token goes with the app key and salt already stored.
            app.getApi().applySession(userToken, preferences.getUserAppKey(), preferences.getUserSalt());
        }
        super.setupContent(savedInstanceState);
    }
}
