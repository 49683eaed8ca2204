/*
 * Shows images in views through Glide and tells a caller's callback when the view has the bitmap,
 * or that loading failed. Both display methods wrap their arguments in an ImageRequest and pass it
 * to display. display keeps a path that starts with "/" as a local file and turns anything else
 * into a server URL with ApiConfig. CallbackTarget lets the base target update the view first,
 * then reports the same request object to the callback.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * The image loader that also tells a callback when the view shows the bitmap (or could not).
 */
public class ImageFetcher extends ImageLoader {

    public ImageFetcher(Context context) {
        super(context);
    }

    /**
     * Width and height are 0 here, so ApiConfig builds the URL without a fixed size.
     */
    public void displayImage(String url, ImageView view, BitmapRecycler.ImageRequest.Callback callback) {
        display(new BitmapRecycler.ImageRequest(url, 0, 0, view), callback);
    }

    /**
     * A path starting with "/" is loaded from the device as it is, so width and height only matter
     * for server images.
     */
    public void displayScaledImage(String path, int width, int height, ImageView view,
                                   BitmapRecycler.ImageRequest.Callback callback) {
        display(new BitmapRecycler.ImageRequest(path, width, height, view), callback);
    }

    /**
     * The URL of the image at its own size.
     */
    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        // With no imageInfo the URL carries no size; otherwise it uses the image's own width and
        // height.
        return imageInfo == null ? ApiConfig.getImageUrl(imageId)
                : ApiConfig.getImageUrl(imageId, imageInfo.getWidth(), imageInfo.getHeight());
    }

    private void display(BitmapRecycler.ImageRequest request, BitmapRecycler.ImageRequest.Callback callback) {
        // a picked image is a local file; anything else is the server's
        String url = request.url != null && request.url.startsWith("/") ? request.url
                : ApiConfig.getImageUrl(request.url, request.width, request.height);
        // The target keeps the request, so the callback receives the very object built by
        // displayImage or displayScaledImage.
        Glide.with(request.view.getContext()).load(url).asBitmap().into(new CallbackTarget(request, callback));
    }

    static class CallbackTarget extends BitmapImageViewTarget {
        final BitmapRecycler.ImageRequest request;
        final BitmapRecycler.ImageRequest.Callback callback;

        CallbackTarget(BitmapRecycler.ImageRequest request, BitmapRecycler.ImageRequest.Callback callback) {
            super(request.view);
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            // super runs first, so the view already shows the bitmap when onLoaded is called.
            super.onResourceReady(bitmap, animation);
            if (callback != null) {
                callback.onLoaded(request, bitmap);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A null bitmap is the only failure signal, so every Callback must check onLoaded's
            // bitmap for null.
            super.onLoadFailed(e, errorDrawable);
            if (callback != null) {
                callback.onLoaded(request, null);
            }
        }
    }
}
