package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Frees the bitmaps that picked-image views show, and the request of a bitmap that the image
 * fetcher loads for a view; frees the images that list rows show: a row's images when it is bound
 * to another item (recycleImage), and all of a registered row's images once it leaves the screen
 * for good.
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
            // The drawable is cleared before recycling so the view never draws a recycled bitmap.
            imageView.setImageDrawable(null);
            // A bitmap that was already recycled is skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Frees the images of the view (and its children) when it is detached from its window.
     */
    public static void register(View view) {
        // The tag marks a registered view, so registering it again adds no second listener.
        if (view.getTag(com.dormevio.zhiyue.android.R.id.bitmap_recycler) == null) {
            view.setTag(com.dormevio.zhiyue.android.R.id.bitmap_recycler, Boolean.TRUE);
            view.addOnAttachStateChangeListener(new DetachListener());
        }
    }

    /**
     * Stops the image's load and shows nothing in its place.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView != null) {
            // Cancels the pending load so a late result cannot land in a view that shows another
            // item now.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    static void recycleAll(View view) {
        // Only ImageViews and the children of ViewGroups are reached; other views are skipped.
        if (view instanceof ImageView) {
            recycleImage((ImageView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleAll(group.getChildAt(i));
            }
        }
    }

    static class DetachListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The listener stays on the view, so a view attached again is freed again at its next
            // detach.
            recycleAll(v);
        }
    }

    /**
     * One image to show in a view: where it comes from and at what size (0 leaves a side free).
     */
    public static class ImageRequest {
        /**
         * A URL starting with "/" is a local file; anything else goes through ApiConfig (see
         * ImageFetcher).
         */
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
