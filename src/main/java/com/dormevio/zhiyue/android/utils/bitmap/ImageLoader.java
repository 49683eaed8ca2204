package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * The application's image loader (on Glide): shows a server image, given by its id or URL, in a
 * view, and loads images ahead of their use.
 */
public class ImageLoader {

    final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the image at the size (0 leaves a side free), with the placeholder while it loads and
     * when it fails.
     */
    public void displayImage(String imageId, int width, int height, ImageView view) {
        Glide.with(view.getContext()).load(ApiConfig.getImageUrl(imageId, width, height)).asBitmap()
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(view);
    }

    /**
     * Loads the image into the cache, so that a later use finds it there.
     */
    public void loadImage(String url) {
        Glide.with(context).load(ApiConfig.getImageUrl(url)).preload();
    }
}
