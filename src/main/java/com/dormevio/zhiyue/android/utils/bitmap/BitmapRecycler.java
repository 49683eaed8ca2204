package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Frees the bitmaps that picked-image views show, and the request of a bitmap that the image
 * fetcher loads for a view.
 */
public class BitmapRecycler {

    /**
     * Takes the bitmap off the view and recycles it; a view without one is left as it is.
     */
    public static void recycle(View view) {
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageView.setImageDrawable(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * One image to show in a view: where it comes from and at what size (0 leaves a side free).
     */
    public static class ImageRequest {
        public final String url;
        public final int width;
        public final int height;
        public final ImageView view;

        public ImageRequest(String url, int width, int height, ImageView view) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.view = view;
        }

        /**
         * Told on the main thread once the view shows the bitmap, or with null when it could not
         * be loaded.
         */
        public abstract static class Callback {
            public abstract void onLoaded(ImageRequest request, Bitmap bitmap);
        }
    }
}
