/*
 * Completes an app switch once the server answers the set-app request. Only a result whose code is
 * "0" has any effect: the app id is stored as both the selected and the current app, the splash
 * screen opens for it, the activity's result is set to OK, any session is ended, and the app extra
 * is cleared. Any other response is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;

import com.dormevio.zhiyue.android.ApplicationSession;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class SetAppResponseHandler extends JsonHttpCallback<VoActionResult> {

    final SelectAppListAdapter adapter;
    final String appId;

    SetAppResponseHandler(SelectAppListAdapter adapter, String appId) {
        this.adapter = adapter;
        this.appId = appId;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);

        if (response != null && response.getData() != null) {

            VoActionResult result = (VoActionResult) response.getData();

            if (result != null && StringUtils.equals(result.getCode(), "0")) {

                adapter.application.getAppSettings().setSelectedAppId(appId);

                adapter.application.getUserSettings().setCurrentAppId(appId);

                // The result message is passed on as a token when it is not blank; otherwise the
                // splash screen opens with the app id alone.
                String token = result.getMessage();
                if (StringUtils.isBlank(token)) {
                    SquareSplashIntents.openSquareSplash(adapter.activity, appId);
                } else {
                    SquareSplashIntents.openSquareSplashWithToken(adapter.activity, appId, token);
                }

                adapter.activity.setResult(Activity.RESULT_OK);
                if (adapter.application.hasSession()) {
                    ApplicationSession session = adapter.application.getSession();
                    session.onTerminate();
                    session.finish();
                }
                adapter.application.getUserSettings().setAppExtra("");

            }
        }
    }

    @Override
    public Class<VoActionResult> parserResultBean() {
        return VoActionResult.class;
    }

}
