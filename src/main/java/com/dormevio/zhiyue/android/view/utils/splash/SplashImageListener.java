/*
 * Receives the result of the splash image load started by downloadSplash. On success it stores the
 * splash URL, size, display time and JSON link in the app settings and then reports the URL. On
 * failure it reports the exception message.
 */
package com.dormevio.zhiyue.android.view.utils.splash;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

final class SplashImageListener implements RequestListener<String, Bitmap> {
    final SplashAdUtils.SplashAdListener listener;
    final ZhiyueApplication application;
    final AppResource resource;

    SplashImageListener(SplashAdUtils.SplashAdListener listener, ZhiyueApplication application,AppResource resource) {
        this.listener = listener;
        this.application = application;
        this.resource = resource;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        if (listener != null) {
            listener.onFail(e.getMessage());
        }
        LogUtils.logErrorWithTrace("SplashAdUtils", "downloadSplash loadImageAsBitmap onException", e);
        // Returning false leaves the normal failure handling of the load to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The bitmap parameter shadows the field, hence this.resource for the AppResource. The
        // bitmap itself is not stored here, and the URL saved is the unscaled one from the
        // resource.
        try {
            LogUtils.logDebug("SplashAdUtils", "downloadSplash onResourceReady");
            application.getZhiyueModel().getAppSettings().saveSplash(this.resource.getSplash(), this.resource.getSplashWidth(), this.resource.getSplashHeight(), this.resource.getSplashTime());
            // A null link is saved as an empty string, so an older link is cleared.
            if (this.resource.getSplashLink() != null) {
                application.getZhiyueModel().getAppSettings().setSplashLink(JsonWriter.toJson(this.resource.getSplashLink()));
            } else {
                application.getZhiyueModel().getAppSettings().setSplashLink("");
            }
            // An exception thrown while saving skips onReady.
            if (listener != null) {
                listener.onReady(this.resource.getSplash());
            }
        } catch (Exception e) {
        }
        return false;
    }
}
