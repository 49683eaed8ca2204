/*
 * Handles the app boot response. The parsed AppResource goes to downloadSplash, other successful
 * data fails the listener, and an unsuccessful response calls neither.
 */
package com.dormevio.zhiyue.android.view.utils.splash;

import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

final class SplashResponseCallback extends JsonHttpCallback {
    final SplashAdUtils.SplashAdListener listener;

    SplashResponseCallback(SplashAdUtils.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Class parserResultBean() {
        // Tells JsonHttpCallback to parse the JSON body into AppResource.
        return AppResource.class;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
        super.onResponse(response);
        if (response.isSuccessful()) {
            LogUtils.logDebug("SplashAdUtils", "GetSplashAd  onResponse isSuccessful");

            Object obj = response.getData();
            if ((obj != null) && (obj instanceof AppResource)) {
                SplashAdUtils.downloadSplash((AppResource) obj, listener);
            } else if (listener != null) {
                // An empty message is passed for a missing or wrongly typed result.
                listener.onFail("");
            }
        }
    }
}
