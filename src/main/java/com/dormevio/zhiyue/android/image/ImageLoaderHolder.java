package com.dormevio.zhiyue.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * The app's image loader (on Glide): shows an image, given by its id, its URL or "drawable://<id>",
 * in a view, with a placeholder while it loads and when it fails (DisplayOptions); or loads it as a
 * bitmap for a target.
 */
public class ImageLoaderHolder {

    /**
     * Created eagerly; getInstance, getImageLoader and getLoader each return this same object, so
     * callers share no per-caller state.
     */
    private static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();
    /**
     * Every getter of default options from getDefaultOptions to getHeaderImageOptions returns this
     * one object, so changing this placeholder changes all of them at once.
     */
    private static final DisplayOptions DEFAULT_OPTIONS = new DisplayOptions(R.drawable.image_placeholder);
    /**
     * Returned by getAvatarOptions and getAvatarImageOptions, and used by the two-argument
     * displayAvatar.
     */
    private static final DisplayOptions AVATAR_OPTIONS = new DisplayOptions(R.drawable.avatar_placeholder);

    /**
     * How an image is shown: the drawable shown while it loads and when it fails.
     */
    public static class DisplayOptions {
        /**
         * A drawable resource id, used by displayImage as Glide's placeholder and as its error
         * image.
         */
        final int placeholder;

        DisplayOptions(int placeholder) {
            this.placeholder = placeholder;
        }
    }

    public static ImageLoaderHolder getInstance() {
        return INSTANCE;
    }

    public static ImageLoaderHolder getImageLoader() {
        return INSTANCE;
    }

    public static ImageLoaderHolder getLoader() {
        return INSTANCE;
    }

    public static DisplayOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions defaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions defaultImageOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions getOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions getDisplayOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions getListImageOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions getHeaderImageOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayOptions getAvatarOptions() {
        return AVATAR_OPTIONS;
    }

    public static DisplayOptions getAvatarImageOptions() {
        return AVATAR_OPTIONS;
    }

    /**
     * What Glide loads for an image: a resource id for "drawable://<id>", else the image's URL at
     * the size (0 leaves a side free).
     */
    static Object source(String image, int width, int height) {
        if (image != null && image.startsWith("drawable://")) {
            return Integer.valueOf(image.substring("drawable://".length()));
        }
        // Ids and full URLs alike are passed to ApiConfig.getImageUrl, which gets the width and
        // height that the caller of source() chose.
        return ApiConfig.getImageUrl(image, width, height);
    }

    public void displayImage(ImageView view, String image, int width, int height,
                             RequestListener<Object, Bitmap> listener, DisplayOptions options) {
        // asBitmap makes the decoded resource a Bitmap, which matches the listener's
        // RequestListener<Object, Bitmap> type; the same placeholder id serves for both loading
        // and error.
        BitmapRequestBuilder<Object, Bitmap> request = Glide.with(view.getContext()).load(source(image, width, height))
                .asBitmap().placeholder(options.placeholder).error(options.placeholder);
        // With a null listener the request is built without one.
        if (listener != null) {
            request = request.listener(listener);
        }
        // Starts the load bound to the view; Glide replaces an earlier request on the same view,
        // so recycled list items show the latest image.
        request.into(view);
    }

    /**
     * The image loaded at a size (for a grid's column).
     */
    public void displayImage(String image, int width, int height, ImageView view) {
        displayImage(view, image, width, height);
    }

    public void displayImage(ImageView view, String image, int width, int height) {
        displayImage(view, image, width, height, null, DEFAULT_OPTIONS);
    }

    public void displayImage(String image, ImageView view, DisplayOptions options) {
        // Width and height of 0 are passed on to ApiConfig.getImageUrl as the requested size.
        displayImage(view, image, 0, 0, null, options);
    }

    public void displayImage(String image, ImageView view) {
        displayImage(image, view, DEFAULT_OPTIONS);
    }

    public void displayImageWithSize(ImageView view, String image, int width, int height,
                                     RequestListener<Object, Bitmap> listener, DisplayOptions options) {
        displayImage(view, image, width, height, listener, options);
    }

    public void displayImageWithOptions(String image, ImageView view, DisplayOptions options) {
        displayImage(image, view, options);
    }

    public void displayImageDirect(String image, ImageView view, DisplayOptions options) {
        displayImage(image, view, options);
    }

    public void displayRoundImage(String image, ImageView view, DisplayOptions options) {
        displayImage(image, view, options);
    }

    public void loadImage(String image, ImageView view, DisplayOptions options) {
        displayImage(image, view, options);
    }

    public void display(String image, ImageView view) {
        displayImage(image, view);
    }

    public void displayImageId(String imageId, ImageView view) {
        displayImage(imageId, view);
    }

    public void displayUrl(String url, ImageView view) {
        displayImage(url, view);
    }

    public void displayIcon(String imageId, ImageView view) {
        displayImage(imageId, view);
    }

    public void displayAvatar(String image, ImageView view) {
        displayImage(image, view, AVATAR_OPTIONS);
    }

    public void displayAvatar(String image, ImageView view, DisplayOptions options) {
        displayImage(image, view, options);
    }

    /**
     * The URL of an image by its id; the image's own size is not asked for.
     */
    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        return ApiConfig.getImageUrl(imageId);
    }

    public void displayImageInfo(ImageInfo imageInfo, ImageView view) {
        // The size comes from the ImageInfo, so a null imageInfo throws NullPointerException
        // before Glide is called.
        displayImage(view, imageInfo.getImageId(), imageInfo.getWidth(), imageInfo.getHeight(), null, DEFAULT_OPTIONS);
    }

    public void displayDrawable(int drawableId, ImageView view) {
        Glide.with(view.getContext()).load(drawableId).into(view);
    }

    public void loadImage(Context context, String image, SimpleTarget<Bitmap> target) {
        // Requests size 0 by 0 and sets no placeholder; the target receives the decoded bitmap.
        Glide.with(context).load(source(image, 0, 0)).asBitmap().into(target);
    }

    public void loadImageWithSize(Context context, String image, int width, int height, SimpleTarget<Bitmap> target) {
        // The size is used twice: source() asks getImageUrl for it, and override makes Glide
        // decode at exactly width by height.
        Glide.with(context).load(source(image, width, height)).asBitmap().override(width, height).into(target);
    }

    /**
     * Loads the image (a URL) as a bitmap of that size, for the listener only.
     */
    public void loadImageAsBitmap(Context context, String url, int width, int height,
                                  RequestListener<String, Bitmap> listener) {
        Glide.with(context).load(url).asBitmap().listener(listener).into(width, height);
    }
}
