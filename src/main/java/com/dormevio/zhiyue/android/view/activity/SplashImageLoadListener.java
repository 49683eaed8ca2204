/*
 * Glide request listener for the downloaded splash image. When the bitmap is ready, it saves the
 * splash value, size and display time from the AppResource into the app settings and stores the
 * link as JSON or an empty string. It then marks the activity splashReady and shows the splash.
 * Any exception in those steps calls onSplashError instead.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

class SplashImageLoadListener implements RequestListener<String, Bitmap> {
    final SplashActivityBase activity;
    final AppResource resource;

    SplashImageLoadListener(SplashActivityBase activity, AppResource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target,
                               boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling, and nothing is
        // saved after a failed load.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource1, String model, Target<Bitmap> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        activity.application.getAppSettings().saveSplash(resource.getSplash(), resource.getSplashWidth(), resource.getSplashHeight(), resource.getSplashTime());
        try {
            if (resource.getSplashLink() != null) {
                activity.application.getAppSettings().setSplashLink(JsonWriter.toJson(resource.getSplashLink()));
            } else {
                // An empty string replaces any link saved by an earlier splash.
                activity.application.getAppSettings().setSplashLink("");
            }
            activity.splashReady = true;
            activity.showSplash(resource.getSplash(), true);
        } catch (Exception e2) {
            activity.onSplashError();
        }

        return false;
    }
}
