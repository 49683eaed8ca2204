/*
 * Handles the reply to an app boot request. The parent JsonHttpCallback is told to parse the body
 * as AppResource. When the reply succeeds and its data is an AppResource, the resource goes to the
 * splash activity's onAppBoot, but only if the boot type given at construction is 1.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class AppBootCallback extends JsonHttpCallback {
    final SplashActivityBase activity;
    final int bootType;

    AppBootCallback(SplashActivityBase activity, int bootType) {
        this.activity = activity;
        this.bootType = bootType;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
        super.onResponse(response);
        if (response.isSuccessful()) {
            Object obj = response.getData();
            if (obj != null && obj instanceof AppResource) {
                AppResource appResource = (AppResource) obj;
                // Any other boot type drops the parsed resource without notifying the activity.
                if (bootType == 1) {
                    LogUtils.logDebug("SplashActivityBase", "appBoot ");
                    activity.onAppBoot(appResource);
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return AppResource.class;
    }
}
